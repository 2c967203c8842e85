/*
 * Turns thumb drags on the RangeSeekBar into player seeks and selection bounds. minValue and
 * maxValue are relative to the visible window, so the strip's scroll offset is added to get
 * absolute times.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.obvinix.ven.databinding.LayoutTimeLineBinding
import kotlin.jvm.internal.Ref

class RangeSeekChangeListener(
    private val localVideoDuration: Long,
    private val tempBinding: LayoutTimeLineBinding,
    private val statueHightLigth: MutableState<Boolean>,
    private val exoPlayer: ExoPlayer,
    private val startTime: MutableLongState,
    private val endTime: MutableLongState,
    private val chooselength1: Ref.LongRef,
    private val selectTimeParams: FrameLayout.LayoutParams,
    private val highTime: TextView,
    private val timeModeSelect: MutableIntState
) : RangeSeekBar.RangeSeekBarListener {
    override fun onRangeSeekChanged(
        bar: RangeSeekBar?,
        minValue: Long,
        maxValue: Long,
        action: Int,
        isMin: Boolean,
        pressedThumb: RangeSeekBar.RangeSeekBarThumb?,
    ) {
        val offsetTime =
            (localVideoDuration * tempBinding.tumbListView.progress).toLong()
        val highTime1 = offsetTime + minValue//当前进度条的高位数据
        val lowTime1 = offsetTime + maxValue//当前进度条的低位数据

        when (action) {
            // A press clears the highlight flag, and a release seeks to the window start and sets
            // the flag again. Other actions only compute the offsets.
            MotionEvent.ACTION_DOWN -> {
                statueHightLigth.value = false
            }

            MotionEvent.ACTION_UP -> {
                exoPlayer.seekTo(highTime1)
                statueHightLigth.value = true
            }

            MotionEvent.ACTION_MOVE -> {
                // Seeks to the thumb being dragged so its frame shows. The label follows the left
                // thumb: its fraction of the window, scaled to the width inside the 20 dp insets,
                // plus 20 dp. Example: a minValue of 1000 in a 5000 ms window, with 960 px usable
                // and a 60 px inset, gives a 252 px margin.
                exoPlayer.seekTo(if ((pressedThumb == RangeSeekBar.RangeSeekBarThumb.MIN)) highTime1 else lowTime1)
                startTime.longValue = highTime1
                endTime.longValue = lowTime1
                val curentTime = (highTime1 - offsetTime).toFloat() / chooselength1.element
                val finalTime1 =
                    curentTime * (tempBinding.videoEditFrameLayout.width - DimenUtil.dp2px(40f))
                selectTimeParams.leftMargin = (DimenUtil.dp2px(20f) + finalTime1).toInt()
                highTime.layoutParams = selectTimeParams
                highTime.text = formatTimeText(lowTime1 - highTime1)
                highTime.visibility = View.VISIBLE
                // In five-minute mode, selections shorter than 5000 ms hide the label.
                if (timeModeSelect.intValue == 1 && lowTime1 - highTime1 < 5000) {
                    highTime.visibility = View.GONE
                }
            }
        }
    }
}
