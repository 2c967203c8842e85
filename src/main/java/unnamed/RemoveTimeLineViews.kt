/*
 * Builds a video trim timeline: the composable reads the video's length, hosts an inflated view
 * with a scrolling thumbnail strip and a two-thumb range bar, and returns an int state that the
 * range listener reads as the drag status. Range-bar callbacks, scroll-state changes and a 30 ms
 * polling loop all turn bar values into absolute video time. Each adds an offset of videoDuration
 * times the strip's scroll progress, then writes startTime/endTime, seeks the ExoPlayer and flips
 * playstate. One visible page covers at most five minutes; longer videos scroll beneath a bar
 * fixed to that window.
 */
package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer

import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.databinding.LayoutRemoveTimeLineBinding
import com.obvinix.ven.ui.videoenhance.view.customview.TumbScorllView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun RemovebgTimeLine(
    inPutPath: String,
    exoPlayer: ExoPlayer,
    playstate: MutableState<Boolean>,
    startTime: MutableLongState,
    myEndTime: MutableLongState,
    videoTime: MutableLongState,
    nowTime: MutableLongState
): MutableIntState {
    val context = LocalContext.current
    // This runs on each recomposition; an unreadable file yields null, which becomes 0 ms here.
    val videoDuration = extractVideoDuration(inPutPath, context) ?: 0L
    videoTime.longValue = videoDuration
    // The listener reads this value: 1 hides the duration label while the selection is shorter
    // than 5000 ms.
    val dragStatus = remember { mutableIntStateOf(0) }

    val isShowVipDialog = remember {
        mutableStateOf(DataHelper.getVipData())
    }
    // The factory captures these state objects once when the view is created, so later changes
    // reach the view only through those same state instances.
    AndroidView(
        factory = { c ->
            createTimeLineView(
                videoDuration, context, exoPlayer, startTime, myEndTime, playstate,
                dragStatus, inPutPath, nowTime, c
            )
        },
        modifier = Modifier.wrapContentSize()
    )

    val lifecycleEvent = rememberLifecycleEvent()

    // 回到前台时重新读取状态
    LaunchedEffect(lifecycleEvent) {
        // Only ON_RESUME refreshes the VIP flag.
        when (lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> {
                isShowVipDialog.value = DataHelper.getVipData()
            }

            else -> Unit // 其他生命周期不处理
        }
    }

    return dragStatus
}

fun createTimeLineView(
    videoDuration: Long,
    context: Context,
    exoPlayer: ExoPlayer,
    startTime: MutableLongState,
    endTime: MutableLongState,
    playState: MutableState<Boolean>,
    dragStatus: MutableIntState,
    inputPath: String,
    nowTime: MutableLongState,
    viewContext: Context
): LinearLayout {
    val binding = LayoutRemoveTimeLineBinding.inflate(LayoutInflater.from(viewContext))
    // 缩略图数量
    var data = 0

    // 📌 单页viewport的时长
    val pageDuration = if (videoDuration > 5 * 60 * 1000L) 5 * 60 * 1000L else videoDuration

    // 📌 滑块的可选范围
    var scrollRange: Long
    // Exactly five minutes takes the else branch but ends the same: divide 60000, 5 thumbnails,
    // range 300000. For 720000 ms, each thumbnail stands for 60000 ms, so there are 12 thumbnails,
    // while the bar still spans only 300000 ms.
    if (videoDuration < 5 * 60 * 1000) {
        scrollRange = videoDuration
        data = 5
    } else {
        val divide = pageDuration / 5
        data = (videoDuration / divide).toInt()
        scrollRange = 5 * 60 * 1000.toLong()
    }

    // 显示选中时长的文字
    val timeText = TextView(context)

    // 更新文字移动视图大小和显示时间
    val layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.topMargin = DimenUtils.dp(27f)
    layoutParams.leftMargin = DimenUtils.dp(20f)
    layoutParams.gravity = Gravity.START
    timeText.layoutParams = layoutParams

    val listener: RangeSeekBar.RangeSeekBarListener = object : RangeSeekBar.RangeSeekBarListener {
        override fun onRangeSeekBarValuesChanged(
            bar: RangeSeekBar?,
            minValue: Long,
            maxValue: Long,
            action: Int,
            isMin: Boolean,
            pressedThumb: RangeSeekBar.RangeSeekBarThumb?
        ) {
            // 加上当前滚动进度对应的偏移量
            val currentOffset = (videoDuration * binding.tumbListView.progress).toLong()
            val actualMinValue = currentOffset + minValue
            val actualMaxValue = currentOffset + maxValue

            when (action) {
                0 -> { // 按下
                    playState.value = false
                }

                1 -> { // 抬起
                    // On release, playback restarts from the selection start, whichever thumb was
                    // moved.
                    exoPlayer.seekTo(actualMinValue)
                    playState.value = true
                }

                2 -> { // 拖动
                    // Seeking to the held thumb previews the frame at the edge being dragged.
                    exoPlayer.seekTo(if (pressedThumb == RangeSeekBar.RangeSeekBarThumb.MIN) actualMinValue else actualMaxValue)
                    startTime.longValue = actualMinValue
                    endTime.longValue = actualMaxValue

                    // 文字位置计算 - 考虑滚动进度
                    val timeRatio = (actualMinValue - currentOffset) / pageDuration.toFloat()
                    layoutParams.leftMargin = (DimenUtils.dp(20f) + timeRatio * (binding.videoEditFrameLayout.width - DimenUtils.dp(40f))).toInt()
                    timeText.layoutParams = layoutParams

                    // 更新时间文字
                    val duration = actualMaxValue - actualMinValue
                    timeText.text = formatDurationText(duration)

                    if (dragStatus.intValue == 1 && (actualMaxValue - actualMinValue < 5000)) {
                        timeText.visibility = View.GONE
                    } else {
                        timeText.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    // Strip and player start at zero, so every offset computed during setup is 0.
    binding.tumbListView.scrollTo(0, 0)
    binding.tumbListView.progress = 0f
    exoPlayer.seekTo(0, 0L)

    // Posting waits for layout so tempSpace has a measured width. The space left after padding on
    // both sides is split into five thumbnail widths, and the strip is that width times the
    // thumbnail count.
    binding.tempSpace.post {
        binding.tumbListView.myPadding = binding.tempSpace.width
        val holderWidth = (ScreenUtils.getScreenWidth() - binding.tempSpace.width * 2)
        val screensImageWidth = holderWidth / 5
        binding.tumbListView.setThumbs(
            screensImageWidth * data, screensImageWidth, inputPath, data
        )
    }

    // Bar values are milliseconds from 0 to scrollRange. The selection starts as the whole range,
    // and notify-while-dragging is what delivers action 2.
    val rangeSeekBar = RangeSeekBar(context, 0L, scrollRange)
    rangeSeekBar.selectedMaxValue = scrollRange
    rangeSeekBar.setNotifyWhileDragging(true)
    rangeSeekBar.setOnRangeSeekBarChangeListener(listener)
    rangeSeekBar.setMinuteTime(2000L)
    binding.timelineLayout.addView(rangeSeekBar)

    // 获取当前页的偏移量用于初始化显示
    val currentOffset = (videoDuration * binding.tumbListView.progress).toLong()

    // 初始化显示时间 - 加上当前页的偏移量
    val minValue = currentOffset + rangeSeekBar.selectedMinValue
    val maxValue = currentOffset + rangeSeekBar.selectedMaxValue

    timeText.setBackgroundColor(context.getColor(ColorRes._B2000000))
    timeText.text = formatDuration(maxValue - minValue)
    timeText.textSize = DimenUtils.sp(3f)
    timeText.setTextColor(context.getColor(ColorRes.white))
    startTime.longValue = minValue
    endTime.longValue = maxValue
    binding.timelineLayout.addView(timeText)

    // 滚动状态监听器
    binding.tumbListView.mScrollViewListener =
        object : TumbScorllView.ScrollListener {
            override fun onScrollStateChanged(scrollState: TumbScorllView.ScrollState2?) {
                when (scrollState) {
                    // While the strip moves, the player is paused at the selection start of
                    // whatever page is under it.
                    TumbScorllView.ScrollState2.FLING, TumbScorllView.ScrollState2.TOUCH_SCROLL -> {
                        // 滚动时暂停播放
                        val currentOffset = (videoDuration * binding.tumbListView.progress).toLong()
                        val minValue = currentOffset + rangeSeekBar.selectedMinValue
                        exoPlayer.seekTo(minValue)
                        playState.value = false
                    }

                    // currentPosition is read before the seek below, so the indicator is placed
                    // from the pre-seek time, scaled by the frame width.
                    TumbScorllView.ScrollState2.IDLE -> {
                        // 滚动稳定后重新开始播放
                        playState.value = true
                        val currentTime = exoPlayer.currentPosition
                        val currentOffset = (videoDuration * binding.tumbListView.progress).toLong()

                        // 确保时间指示器位置正确
                        val minValue = currentOffset + rangeSeekBar.selectedMinValue
                        val maxValue = currentOffset + rangeSeekBar.selectedMaxValue

                        // 更新播放位置到新页面的起始位置
                        exoPlayer.seekTo(minValue)

                        // 更新时间指示器位置
                        val timeRatio = (currentTime - currentOffset) / pageDuration.toFloat()
                        val correctX = timeRatio * binding.videoEditFrameLayout.width
                        binding.timeLine.x = correctX

                        // 重置编辑状态
                        startTime.longValue = minValue
                        endTime.longValue = maxValue
                        timeText.text = formatDurationText(maxValue - minValue)
                    }

                    else -> {}
                }
            }
        }

    // The scope runs on the main thread; the loop runs while the view is attached to a window.
    val playScope = CoroutineScope(Dispatchers.Main)

    // 播放时每 30 毫秒更新一次进度
    val playLoop: suspend CoroutineScope.() -> Unit = playLoop@{
        if (!isActive) return@playLoop
        delay(30)
        while (true) {
            if (exoPlayer.playWhenReady) {
                val haopTime = exoPlayer.currentPosition

                // 当前滚动进度对应的偏移量
                val currentProgress = binding.tumbListView.progress
                val currentOffset = (videoDuration * currentProgress).toLong()

                val actualTime = haopTime

                // 检查当前时间是否在有效范围内
                val currentMinValue = currentOffset + rangeSeekBar.selectedMinValue
                val currentMaxValue = currentOffset + rangeSeekBar.selectedMaxValue

                // 如果当前时间超出了选择范围，重置到范围起点
                if (actualTime >= currentMaxValue) {
                    exoPlayer.seekTo(currentMinValue)
                }

                // 计算在当前页的相对位置
                val timeRatio = (actualTime - currentOffset) / pageDuration.toFloat()
                val maxTumbWidth =
                    ScreenUtils.getScreenWidth() - binding.tempSpace.width * 2
                binding.timeLine.x = timeRatio * maxTumbWidth

                withContext(Dispatchers.Default) {
                    nowTime.longValue = actualTime
                }
            }
            // The isActive check and delay let cancellation end the loop between passes.
            if (!isActive) break
            delay(30)
        }
    }

    var playJob: Job? = null
    binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            playJob?.cancel()
            playJob = playScope.launch(block = playLoop)
        }

        override fun onViewDetachedFromWindow(v: View) {
            playJob?.cancel()
            playJob = null
        }
    })

    return binding.root
}

/**
 * 格式化显示时间
 * @param duration 时间（毫秒）
 */
fun formatDurationText(duration: Long): String {
    // Both names give the same mm:ss text.
    return formatDuration(duration)
}

/**
 * 提取视频时长
 * @param inputPath 视频路径
 * @param context 上下文
 * @return 视频时长（毫秒）
 */
fun extractVideoDuration(inputPath: String, context: Context): Long? {
    // The retriever is released in finally on every path. A thrown exception shows a warning toast
    // and returns null, and missing or non-numeric metadata also returns null, without a toast.
    val mmr = MediaMetadataRetriever()
    try {
        mmr.setDataSource(inputPath)

        val durationMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

        return durationMs?.toLongOrNull()
    } catch (e: Exception) {
        ToastUtils2.show(StringRes.not_sur_video, context, ToastType.WARNING)
    } finally {
        mmr.release()
    }
    return null
}
