/*
 * Builds a video trim timeline. The composable reads the clip duration and a flag from DataHelper,
 * then hosts a classic view: a scrollable thumbnail strip with a RangeSeekBar laid over it. The
 * selected range is shifted by the strip's scroll progress to get absolute clip times, which are
 * sent to the ExoPlayer and written to the shared startTime and myEndTime states. Two main-thread
 * polling loops move the playhead marker, loop playback inside the range and publish the position
 * to nowTime. Setting playstate to true or false asks the caller to resume or pause playback
 * around drags and scrolls.
 */
package com.obvinix.ven.ui.removewatermark.views

import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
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
import com.obvinix.ven.databinding.LayoutRemoveviewTimeLineBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ColorRes
import unnamed.DimenUtils
import unnamed.RangeSeekBar
import unnamed.ScreenUtils
import unnamed.StringRes
import unnamed.ToastType
import unnamed.ToastUtils2

@Composable
fun RemoveWaterTimeLine(
    inPutPath: String,
    exoPlayer: ExoPlayer,
    playstate: MutableState<Any?>,
    startTime: MutableLongState,
    myEndTime: MutableLongState,
    modifier: Modifier,
    videoTime: MutableLongState,
    nowTime: MutableLongState
): MutableIntState {

    val context = LocalContext.current

    // Duration in ms, or 0 when it can't be read. It is read again on every recomposition and also
    // written into videoTime.
    val videoTotalTime = readVideoDuration(inPutPath, context = context)?:0L

    // Returned to the caller. The view reads it to decide whether the duration label hides for
    // short selections.
    val thumNum = remember { mutableIntStateOf(0) }

    val vipStateInit = remember { mutableStateOf<Any?>(DataHelper.getVipData()) }
    videoTime.longValue = videoTotalTime

    val life = rememberLifecycleEvent()

    // Re-reads the flag whenever the observed lifecycle event becomes resume or pause.
    LaunchedEffect(life) {
        when (life) {
            Lifecycle.Event.ON_RESUME -> vipStateInit.value = DataHelper.getVipData()
            Lifecycle.Event.ON_PAUSE -> vipStateInit.value = DataHelper.getVipData()
            else -> {}
        }
    }

    // The factory runs once per view creation, so the window length and thumbnail count it derives
    // from vipStateInit and videoTotalTime stay fixed for that view.
    AndroidView(factory = { c ->
        createTimeLineView(
            vipStateInit,
            videoTotalTime,
            context,
            exoPlayer,
            startTime,
            myEndTime,
            playstate,
            thumNum,
            inPutPath,
            nowTime,
            c,
        )

    }, modifier = modifier)

    val life2 = rememberLifecycleEvent()

    LaunchedEffect(life2) {
        when (life2) {
            Lifecycle.Event.ON_RESUME -> vipStateInit.value = DataHelper.getVipData()
            else -> {}
        }
    }

    return thumNum
}

private fun createTimeLineView(
    vipStateInit: MutableState<Any?>,
    videoTotalTime: Long,
    context: Context,
    exoPlayer: ExoPlayer,
    startTime: MutableLongState,
    endTime: MutableLongState,
    playstate: MutableState<Any?>,
    thumbnailsCount: MutableIntState,
    inputPath: String,
    nowTime: MutableLongState,
    context1: Context,
): LinearLayout {
    val binding = LayoutRemoveviewTimeLineBinding.inflate(LayoutInflater.from(context1))

    // Length of the visible window: 5 minutes when the flag is set, 5 seconds otherwise
    val maxVideoTime = if (vipStateInit.value == true) {
        5 * 60 * 1000
    } else {
        5 * 1000
    }.toLong()
    // The window never exceeds the clip: a 3000 ms clip without the flag gives a 3000 ms window.
    val maxVideoTimelong = Math.min(maxVideoTime, videoTotalTime)

    var oneThumTime = (maxVideoTimelong / 5)
    var totalVideolong = maxVideoTimelong
    var tumNum = 0

    // When the clip is longer than the window, each thumbnail covers a fifth of the window and the
    // strip holds enough thumbnails to span the whole clip. For example, without the flag a 20000
    // ms clip gives 1000 ms per thumbnail and 20 thumbnails, and integer division turns 21500 ms
    // into 21. Shorter clips get exactly 5 thumbnails filling the window.
    if (vipStateInit.value == true) {
        if (videoTotalTime >= 5 * 60 * 1000) {
            oneThumTime = maxVideoTimelong / 5
            tumNum = (videoTotalTime / oneThumTime).toInt()
            totalVideolong = 5 * 60 * 1000
        } else {
            tumNum = 5
            totalVideolong = videoTotalTime
        }
    } else if (videoTotalTime >= 5 * 1000) {
        oneThumTime = maxVideoTimelong / 5
        tumNum = (videoTotalTime / oneThumTime).toInt()
        totalVideolong = (5 * 1000).toLong()
    } else {
        tumNum = 5
        totalVideolong = videoTotalTime
    }

    val mVideoTime = totalVideolong

    // Floating label that shows the selected duration, positioned by leftMargin inside
    // timelineLayout.
    val timeFloat = TextView(context)
    val timeFloatParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        topMargin = DimenUtils.dp(27f)
        leftMargin = DimenUtils.dp(20f)
        gravity = Gravity.START
    }
    timeFloat.layoutParams = timeFloatParams

    // Resets the strip and the player to the start, so the offset derived from progress begins at
    // 0.
    binding.tumbListView.scrollTo(0, 0)
    binding.tumbListView.progress = 0f
    exoPlayer.seekTo(0, 0L)

    // Posted so that tempSpace has been laid out and its width is known. That width pads both
    // ends, and the remaining screen width holds five thumbnails.
    binding.tempSpace.post {
        binding.tumbListView.setMyPadding(binding.tempSpace.width)
        binding.tumbListView.initThumbnails(
            (ScreenUtils.getScreenWidth() - binding.tempSpace.width * 2) / 5 * tumNum,
            (ScreenUtils.getScreenWidth() - binding.tempSpace.width * 2) / 5,
            inputPath, tumNum
        )
    }


    // Selection values are relative to the visible window, from 0 to mVideoTime ms, and start
    // fully selected.
    val rangeSeekBarForFps = RangeSeekBar(context, 0L, mVideoTime)
    rangeSeekBarForFps.selectedMaxValue = mVideoTime
    rangeSeekBarForFps.setNotifyWhileDragging(true)
    rangeSeekBarForFps.setOnRangeSeekBarChangeListener(object :
        RangeSeekBar.RangeSeekBarListener {
        override fun onRangeChanged(
            bar: RangeSeekBar,
            start: Long,
            end: Long,
            mode: Int,
            isLeft: Boolean,
            isInside: RangeSeekBar.RangeSeekBarThumb
        ) {
            // Converts window-relative times to clip times, since progress is the strip's scroll
            // fraction. With a 20000 ms clip scrolled to 0.25 the offset is 5000, so a selection
            // of 1000..3000 becomes 6000..8000.
            val timeOffset = (videoTotalTime * binding.tumbListView.progress).toLong()
            val trimStart = start + timeOffset
            val trimEnd = end + timeOffset

            // Mode 0 only pauses, and mode 1 seeks to the range start and resumes. Mode 2 previews
            // the moved thumb, publishes the range and moves the label.
            when (mode) {
                0 -> {
                    playstate.value = false
                }

                1 -> {
                    exoPlayer.seekTo(trimStart)
                    playstate.value = true
                }

                2 -> {
                    // Seeks to whichever thumb is moving, so the frame under it is shown.
                    if (isInside == RangeSeekBar.RangeSeekBarThumb.MIN) {
                        exoPlayer.seekTo(trimStart)
                    } else {
                        exoPlayer.seekTo(trimEnd)
                    }

                    startTime.longValue = trimStart
                    endTime.longValue = trimEnd

                    // The usable width excludes a 20 dp margin on each side, which matches the
                    // label's initial leftMargin.
                    val framesTotal = binding.videoEditFrameLayout.width - DimenUtils.dp(40f)

                    // The label's x follows the start thumb. With a 5000 ms window, a start 2500
                    // ms into it and 800 px of usable width, x1 is 400, so the margin is 400 px
                    // plus 20 dp.
                    val x1 = ((trimStart - timeOffset) / maxVideoTimelong.toFloat()) * framesTotal
                    val tempX = x1 + DimenUtils.dp(20f)

                    timeFloatParams.leftMargin = tempX.toInt()
                    timeFloat.layoutParams = timeFloatParams

                    val selectedDuration = trimEnd - trimStart
                    timeFloat.text = formatDurationText(selectedDuration)

                    timeFloat.visibility = View.VISIBLE

                    // When thumbnailsCount is 1, the label is hidden for selections under 5 s.
                    if (thumbnailsCount.intValue == 1) {
                        if (selectedDuration < 5 * 1000) {
                            timeFloat.visibility = View.GONE
                        } else {
                            timeFloat.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    })

    rangeSeekBarForFps.setMinuteTime(2000L)
    binding.timelineLayout.addView(rangeSeekBarForFps)

    // Progress was reset to 0 above, so the initial range is 0..mVideoTime in clip time.
    val offsetPx = (videoTotalTime * binding.tumbListView.progress).toLong()
    val initialStart = rangeSeekBarForFps.selectedMinValue + offsetPx
    val initialEnd = rangeSeekBarForFps.selectedMaxValue + offsetPx
    timeFloat.setBackgroundColor(context.getColor(ColorRes._B2000000))
    timeFloat.text = formatDurationText(initialEnd - initialStart)
    timeFloat.textSize = DimenUtils.sp(3f)
    timeFloat.setTextColor(context.getColor(ColorRes.white))

    startTime.longValue = initialStart
    endTime.longValue = initialEnd
    binding.timelineLayout.addView(timeFloat)

    // Scrolling the strip moves the window over the clip without moving the selection, so the
    // range is recomputed from the new offset.
    binding.tumbListView.setMScrollViewListener(object :
        RemoveTumbScorllView.ScrollViewListener {
        override fun onScrollStateChanged(state: RemoveTumbScorllView.ScrollType?) {
            when(state){
                // When scrolling stops, playback resumes from the new range start and start/end
                // are published again. The marker is placed from the position read before the
                // seek.
                RemoveTumbScorllView.ScrollType.IDLE -> {
                    playstate.value = true
                    val currentPosition = exoPlayer.currentPosition
                    val timeOffset = (videoTotalTime * binding.tumbListView.progress).toLong()
                    val trimStart = rangeSeekBarForFps.selectedMinValue + timeOffset
                    val trimEnd = rangeSeekBarForFps.selectedMaxValue + timeOffset
                    exoPlayer.seekTo(trimStart)

                    val positionInWindow = currentPosition - timeOffset
                    val floatX = (positionInWindow / maxVideoTimelong.toFloat()) * binding.videoEditFrameLayout.width
                    binding.timeLine.x = floatX

                    startTime.longValue = trimStart
                    endTime.longValue = trimEnd
                    timeFloat.text = formatDurationText(trimEnd - trimStart)
                }

                // While the strip scrolls, the player pauses and tracks the range start as a
                // preview.
                RemoveTumbScorllView.ScrollType.TOUCH_SCROLL, RemoveTumbScorllView.ScrollType.FLING -> {
                    val timeOffset = (videoTotalTime * binding.tumbListView.progress).toLong()
                    val trimStart = rangeSeekBarForFps.selectedMinValue + timeOffset
                    exoPlayer.seekTo(trimStart)
                    playstate.value = false
                }
                else -> {}
            }
        }
    })

    var pollingScope: CoroutineScope? = null
    fun startPolling() {
    val scope = CoroutineScope(Dispatchers.Main)
    pollingScope = scope
    // Every 30 ms during playback, this loop jumps back to the range start once the position
    // reaches the range end. It also places the timeLine marker proportionally within the
    // thumbnail area between the paddings.
    scope.launch {
        while (isActive) { // 协程执行循环
            delay(30)

            if (exoPlayer.playWhenReady == true) {
                val currentPosition = exoPlayer.currentPosition
                val timeOffset = (videoTotalTime * binding.tumbListView.progress).toLong()
                val trimStart = (rangeSeekBarForFps.selectedMinValue + timeOffset)
                if (currentPosition >= (rangeSeekBarForFps.selectedMaxValue + timeOffset)){
                    exoPlayer.seekTo(trimStart)
                }
                val positionInWindow = currentPosition - timeOffset

                // For example, a 5000 ms window, an offset of 2000, a position of 4500 and 1000 px
                // between the paddings put the marker at 500 px.
                val floatX = (positionInWindow / maxVideoTimelong.toFloat()) *
                        (ScreenUtils.getScreenWidth() - binding.tempSpace.width * 2)

                binding.timeLine.x = floatX
            }
        }
    }

    // Every 500 ms during playback, the player position is copied into nowTime for the caller.
    scope.launch {
        while (isActive) { // 协程执行循环
            delay(500)

            if (exoPlayer.playWhenReady == true) {
                val currentPosition = exoPlayer.currentPosition
                withContext(Dispatchers.IO){
                    nowTime.longValue = currentPosition
                }
            }
        }
    }


    }

    // The loops run only while the view is attached to a window.
    binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            startPolling()
        }

        override fun onViewDetachedFromWindow(v: View) {
            pollingScope?.cancel()
            pollingScope = null
        }
    })

    return binding.root
}


/**
 * Rounds to whole seconds with Math.rint, which rounds halves to even: 65400 ms gives 01:05 and
 * 2500 ms gives 00:02. Minutes are not wrapped into hours.
 */
private fun formatDurationText(time: Long): String {
    val totalSeconds = Math.rint(time.toDouble() / 1000).toLong()
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60
    return String.format("%02d:%02d", minutes, seconds)
}

/**
 * Returns the duration in ms from the file's metadata, or null if the key is absent or not a
 * number. Any exception while reading shows a warning toast and returns null, and the retriever is
 * released in every case.
 */
private fun readVideoDuration(filePath: String, context: Context): Long? {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(filePath)
        val durationStr =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        durationStr?.toLongOrNull()
    } catch (e: Exception) {
        ToastUtils2.showToast(
            StringRes.not_sur_video,
            context = context,
            type = ToastType.WARNING
        )
        null
    } finally {
        retriever.release()
    }
}
