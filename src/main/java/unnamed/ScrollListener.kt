/*
 * Keeps the trim selection tied to the thumbnail strip as it scrolls. Scrolling moves the window's
 * start through the video, and absolute bounds are re-derived as scroll progress times duration
 * plus the seek bar's thumb values, scaled with the same shared chooselength1 the timeline uses.
 */
package unnamed

import android.widget.TextView
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.obvinix.ven.databinding.LayoutTimeLineBinding
import com.obvinix.ven.ui.videoenhance.view.customview.TumbScorllView
import kotlin.jvm.internal.Ref

class ScrollListener(
    private val localVideoDuration: Long,
    private val tempBinding: LayoutTimeLineBinding,
    private val rangeSeekBar: RangeSeekBar,
    private val exoPlayer: ExoPlayer,
    private val statueHightLigth: MutableState<Boolean>,
    private val chooselength1: Ref.LongRef,
    private val startTime: MutableLongState,
    private val endTime: MutableLongState,
    private val highTime: TextView
) : TumbScorllView.ScrollViewListener {
    override fun onScrollStateChanged(newState: TumbScorllView.ScrollState2?) {
        when (newState) {
            // While the strip is dragged or flung, the player follows the window start and the
            // highlight flag is cleared.
            TumbScorllView.ScrollState2.FLING,//手滑松开后自己缓慢减速,
            TumbScorllView.ScrollState2.TOUCH_SCROLL -> {// 手动滑动

                val offsetTime =
                    (localVideoDuration * tempBinding.tumbListView.progress).toLong()
                val highTime1 =
                    offsetTime + rangeSeekBar.selectedMinValue// 当前进度条的高位数据
                exoPlayer.seekTo(highTime1)

                statueHightLigth.value = false
            }

            // When scrolling stops, the flag is set and the player jumps to the window start, and
            // the bounds and length label are published. The playhead is placed from the position
            // read before that seek, scaled by videoEditFrameLayout's width.
            TumbScorllView.ScrollState2.IDLE -> {//停止滑动
                statueHightLigth.value = true
                val time = exoPlayer.currentPosition
                val offsetTime =
                    (localVideoDuration * tempBinding.tumbListView.progress).toLong()

                val highTime1 = offsetTime + rangeSeekBar.selectedMinValue//当前进度条的高位数据
                val lowTime1 = offsetTime + rangeSeekBar.selectedMaxValue//当前进度条的低位数据
                exoPlayer.seekTo(highTime1)

                val curentTime = time - offsetTime
                val finalTime1 =
                    (curentTime.toFloat() / chooselength1.element) * tempBinding.videoEditFrameLayout.width
                tempBinding.timeLine.x = finalTime1
                startTime.longValue = highTime1
                endTime.longValue = lowTime1
                highTime.text = formatTimeText(lowTime1 - highTime1)
            }

            else -> {}
        }
    }
}
