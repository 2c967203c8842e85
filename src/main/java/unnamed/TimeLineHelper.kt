/*
 * Builds a video trim timeline and embeds it in Compose through AndroidView. The timeline has a
 * scrollable strip of thumbnails, a RangeSeekBar laid over it to mark the selected window, a label
 * with the window's length and a playhead line. The TimeLine composable reads the clip duration,
 * and createTimeLineView inflates the layout, offers the presets that duration allows and wires
 * them to the select*Mode functions, which reset window length, thumbnail count and player
 * position. The bounds go out through the shared startTime and endTime states, which are written
 * here and by the two listener classes, while a polling loop keeps playback inside the window.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import com.obvinix.ven.R
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.databinding.LayoutTimeLineBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlin.math.round

/**
 * Switches to the five-minute preset (mode 1). The window becomes min(videoTime, 300000 ms) and
 * each thumbnail covers a fifth of it, so five thumbnails span the visible window. Example: a
 * 600000 ms clip gives 60000 ms per thumbnail and a count of 10, while a 200000 ms clip gives a
 * 200000 ms window and a count of 5. The Ref holders are mutated in place, so the listeners and
 * the polling loop that share them see the new values.
 */
private fun selectFiveMinuteMode(index: MutableIntState, binding: LayoutTimeLineBinding, context: Context, timeLength: Ref.LongRef, chooselength: Ref.LongRef, videoTime: Long, rangeSeekBar: RangeSeekBar, count: Ref.IntRef, mItmeWidth: Ref.IntRef, perW: Ref.IntRef, videoPath: String, startTime: MutableLongState, endTime: MutableLongState, selectTimeText: TextView, exoPlayer: ExoPlayer, selectTimeParams: FrameLayout.LayoutParams, clickedView: View) {
    index.intValue = 1
    binding.textLayout1.background = context.getDrawable(R.drawable.normol_select_bg)
    binding.textLayout3.background = context.getDrawable(R.drawable.normol_select_bg)
    binding.textLayout2.background = context.getDrawable(R.drawable.select_bg)

    timeLength.element = 300000L
    chooselength.element = if (videoTime <= timeLength.element) videoTime else timeLength.element
    rangeSeekBar.setRangeValues(0L, chooselength.element)
    rangeSeekBar.setSelectedMinValue(0L)
    rangeSeekBar.setSelectedMaxValue(chooselength.element)
    // count is the number of thumbnails across the whole clip, and integer division drops any
    // remainder.
    count.element = (videoTime / (chooselength.element / 5)).toInt()

    // Five items fill the width left after a tempSpace margin on each side, and perW is the
    // strip's total content width.
    mItmeWidth.element = (ScreenUtil.getScreenWidth() - binding.tempSpace.width * 2) / 5
    perW.element = mItmeWidth.element * count.element
    binding.tumbListView.loadThumbnails(perW.element, mItmeWidth.element, videoPath, count.element)

    rangeSeekBar.isEnabled = true
    // Scroll progress times duration gives the window's start in milliseconds, and the thumb
    // values are relative to it. Progress is set to zero before it is read, as the strip is
    // rewound below.
    binding.tumbListView.setProgress(0f)
    val offsetData = (videoTime * binding.tumbListView.progress).toLong()
    val windowStart = offsetData + rangeSeekBar.selectedMinValue//当前进度条的高度数据
    val windowEnd = offsetData + rangeSeekBar.selectedMaxValue//当前进度条的低端数据

    startTime.longValue = windowStart
    endTime.longValue = windowEnd
    selectTimeText.text = formatTime(windowEnd - windowStart)

    // Rewinds the strip and the player so the new window starts at 0. The label returns to the 20
    // dp inset, which is where RangeSeekChangeListener places it for a left thumb at 0.
    binding.tumbListView.scrollTo(0, 0)
    binding.tumbListView.setProgress(0f)
    exoPlayer.seekTo(0, 0)
    selectTimeParams.leftMargin = DimenUtil.dp2px(20f)
    selectTimeText.layoutParams = selectTimeParams
    // The active preset's caption is drawn in text_color3 and the others in white; here that is
    // minTimeTv.
    binding.sTimeTv.setTextColor(context.getColor(R.color.white))
    binding.minTimeTv.setTextColor(context.getColor(R.color.text_color3))
    binding.allText.setTextColor(context.getColor(R.color.white))
}

/**
 * Switches to the five-second preset (mode 0) using the same steps with a 5000 ms window. Example:
 * a 60000 ms clip gives 1000 ms per thumbnail and a count of 60, which is twelve windows of strip.
 */
private fun selectFiveSecondMode(timeModeSelect: MutableIntState, tempBinding: LayoutTimeLineBinding, context: Context, timeLength: Ref.LongRef, chooselength1: Ref.LongRef,
                                 videoTime: Long, rangeSeekBar: RangeSeekBar, count: Ref.IntRef, mItmeWidth: Ref.IntRef, perW: Ref.IntRef, videoPath: String,
                                 startTime: MutableLongState, endTime: MutableLongState, highTime: TextView, exoPlayer: ExoPlayer,
                                 selectTimeParams: FrameLayout.LayoutParams, clickedView: View) {
    timeModeSelect.intValue = 0
    tempBinding.textLayout1.background = context.getDrawable(R.drawable.select_bg)
    tempBinding.textLayout2.background = context.getDrawable(R.drawable.normol_select_bg)
    tempBinding.textLayout3.background = context.getDrawable(R.drawable.normol_select_bg)

    timeLength.element = 5000L
    chooselength1.element = if (videoTime <= timeLength.element) videoTime else timeLength.element
    rangeSeekBar.setRangeValues(0L, chooselength1.element)
    rangeSeekBar.setSelectedMinValue(0L)
    rangeSeekBar.setSelectedMaxValue(chooselength1.element)
    count.element = (videoTime / (chooselength1.element / 5)).toInt()

    mItmeWidth.element = (ScreenUtil.getScreenWidth() - tempBinding.tempSpace.width * 2) / 5
    perW.element = mItmeWidth.element * count.element
    tempBinding.tumbListView.loadThumbnails(perW.element, mItmeWidth.element, videoPath, count.element)
    tempBinding.tumbListView.setProgress(0f)
    val offsetData = (videoTime * tempBinding.tumbListView.progress).toLong()
    val minTime = offsetData + rangeSeekBar.selectedMinValue//当前进度条的高度数据
    val maxTime = offsetData + rangeSeekBar.selectedMaxValue//当前进度条的低端数据

    startTime.longValue = minTime
    endTime.longValue = maxTime
    highTime.text = formatTime(maxTime - minTime)

    tempBinding.tumbListView.scrollTo(0, 0)
    tempBinding.tumbListView.setProgress(0f)
    exoPlayer.seekTo(0, 0)
    selectTimeParams.leftMargin = DimenUtil.dp2px(20f)
    highTime.layoutParams = selectTimeParams
    tempBinding.sTimeTv.setTextColor(context.getColor(R.color.text_color3))
    tempBinding.minTimeTv.setTextColor(context.getColor(R.color.white))
    tempBinding.allText.setTextColor(context.getColor(R.color.white))
}

/**
 * Pads both ends of the strip by tempSpace's width, then recomputes item and total width from it
 * and reloads the thumbnails. Example: a 1080 px screen with 40 px tempSpace gives 200 px items,
 * and a count of 60 gives a perW of 12000 px.
 */
private fun refreshThumbnailLayout(tempBinding: LayoutTimeLineBinding, mItmeWidth: Ref.IntRef, perW: Ref.IntRef, count: Ref.IntRef, videoPath: String) {
    tempBinding.tumbListView.setMyPadding(tempBinding.tempSpace.width)//两边留白
    mItmeWidth.element = (ScreenUtil.getScreenWidth() - tempBinding.tempSpace.width * 2) / 5
    perW.element = mItmeWidth.element * count.element//总的有效长度
    tempBinding.tumbListView.loadThumbnails(perW.element, mItmeWidth.element, videoPath, count.element)
}

/**
 * Runs as the AndroidView update callback, so it runs again when vipstate changes. VIP users see
 * no pro badges. Otherwise the badges follow createTimeLineView's duration thresholds: none under
 * 5000 ms, only proIcon2 under 300000 ms, and both from there up.
 */
private fun updateProIcons(vipstate: MutableState<Boolean?>, videoTime: Long, tempView: LinearLayout) {
    val proIcon1: TextView = tempView.findViewById(R.id.pro_icon1)
    val proIcon2: TextView = tempView.findViewById(R.id.pro_icon2)
    if (vipstate.value == true) {
        proIcon1.visibility = View.GONE
        proIcon2.visibility = View.GONE
    } else {
        if (videoTime < 5000) {
            proIcon1.visibility = View.GONE
            proIcon2.visibility = View.GONE
        } else if (videoTime < 300000) {
            proIcon1.visibility = View.GONE
            proIcon2.visibility = View.VISIBLE
        } else {
            proIcon1.visibility = View.VISIBLE
            proIcon2.visibility = View.VISIBLE
        }
    }
}

/**
 * Full-length mode (2). The window is the whole clip and count is fixed at 5, so the strip is
 * exactly one window wide. The bounds are set directly to 0 and videoTime instead of being derived
 * from scroll progress.
 */
private fun selectFullMode(timeModeSelect: MutableIntState, tempBinding: LayoutTimeLineBinding, context: Context, timeLength: Ref.LongRef,
                           videoTime: Long, chooselength1: Ref.LongRef, rangeSeekBar: RangeSeekBar, count: Ref.IntRef, mItmeWidth: Ref.IntRef, perW: Ref.IntRef,
                           videoPath: String, highTime: TextView, startTime: MutableLongState, endTime: MutableLongState,
                           exoPlayer: ExoPlayer, selectTimeParams: FrameLayout.LayoutParams, clickedView: View) {
    timeModeSelect.intValue = 2
    tempBinding.textLayout1.background = context.getDrawable(R.drawable.normol_select_bg)
    tempBinding.textLayout2.background = context.getDrawable(R.drawable.normol_select_bg)
    tempBinding.textLayout3.background = context.getDrawable(R.drawable.select_bg)

    timeLength.element = videoTime
    chooselength1.element = videoTime
    rangeSeekBar.setRangeValues(0L, timeLength.element)
    rangeSeekBar.setSelectedMinValue(0L)
    rangeSeekBar.setSelectedMaxValue(timeLength.element)
    count.element = 5

    mItmeWidth.element = (ScreenUtil.getScreenWidth() - tempBinding.tempSpace.width * 2) / 5
    perW.element = mItmeWidth.element * count.element
    tempBinding.tumbListView.loadThumbnails(perW.element, mItmeWidth.element, videoPath, count.element)
    highTime.text = formatTime(videoTime)
    tempBinding.tumbListView.scrollTo(0, 0)
    tempBinding.tumbListView.setProgress(0f)
    startTime.longValue = 0L
    endTime.longValue = videoTime
    exoPlayer.seekTo(0, 0)
    selectTimeParams.leftMargin = DimenUtil.dp2px(20f)
    highTime.layoutParams = selectTimeParams

    tempBinding.sTimeTv.setTextColor(context.getColor(R.color.white))
    tempBinding.minTimeTv.setTextColor(context.getColor(R.color.white))
    tempBinding.allText.setTextColor(context.getColor(R.color.text_color3))
}

/**
 * Publishes 1 for the quick option through chooseMode.count, while showDetailMode publishes 2.
 */
private fun showQuickMode(tempBinding: LayoutTimeLineBinding, context: Context, chooseMode: ModelUiState, it: View) {
    tempBinding.modeQk.background = context.getDrawable(R.drawable.select_bg)
    tempBinding.modeDetail.background = context.getDrawable(R.drawable.normol_select_bg)
    tempBinding.qkText.setTextColor(context.getColor(R.color.text_color3))
    tempBinding.deltalText.setTextColor(context.getColor(R.color.white))
    chooseMode.count.value = 1
}

/**
 * Swaps the panels, underline images and captions with showDurationTab's, so only one tab looks
 * active.
 */
private fun showModeTab(tempBinding: LayoutTimeLineBinding, context: Context, it: View) {
    tempBinding.durtionLayout.visibility = View.GONE
    tempBinding.modeLayout.visibility = View.VISIBLE
    tempBinding.modeImg.visibility = View.VISIBLE
    tempBinding.durationImg.visibility = View.INVISIBLE
    tempBinding.durationText.setTextColor(context.getColor(R.color.text_color2))
    tempBinding.modeText.setTextColor(context.getColor(R.color.white))
}

private fun showDurationTab(tempBinding: LayoutTimeLineBinding, context: Context, it: View) {
    tempBinding.durtionLayout.visibility = View.VISIBLE
    tempBinding.modeLayout.visibility = View.GONE
    tempBinding.modeImg.visibility = View.INVISIBLE
    tempBinding.durationImg.visibility = View.VISIBLE
    tempBinding.durationText.setTextColor(context.getColor(R.color.white))
    tempBinding.modeText.setTextColor(context.getColor(R.color.text_color2))
}

private fun showDetailMode(tempBinding: LayoutTimeLineBinding, context: Context, chooseMode: ModelUiState, it: View) {
    tempBinding.modeQk.background = context.getDrawable(R.drawable.normol_select_bg)
    tempBinding.modeDetail.background = context.getDrawable(R.drawable.select_bg)
    tempBinding.qkText.setTextColor(context.getColor(R.color.white))
    tempBinding.deltalText.setTextColor(context.getColor(R.color.text_color3))
    chooseMode.count.value = 2
}

/**
 * Public wrapper for the listener classes in other files, which cannot reach the file-private
 * formatTime.
 */
fun formatTimeText(time: Long): String {
    return formatTime(time)
}

/**
 * Rounds milliseconds to whole seconds and prints two-digit minutes and seconds, so 65499 ms
 * prints "01:05". kotlin.math.round sends halves to the even neighbour, so 2500 ms prints "00:02".
 * Minutes are not folded into hours.
 */
private fun formatTime(time: Long): String {
    val total = round(time / 1000.0).toLong()
    return String.format("%02d:%02d", total / 60, total % 60)
}
//获得视频的时间
private fun extractTimelineDuration(videoPath: String, context: Context): Long? {
    // Returns the duration in milliseconds from the metadata, or null when the key is missing or
    // not numeric. If opening the path throws, it shows a warning toast and returns null. The
    // finally block releases the retriever on every path.
    val retriever = MediaMetadataRetriever()
    var duration:Long? = null
    try {
        retriever.setDataSource(videoPath)
        val timeStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        timeStr?.let {
            duration = it.toLongOrNull()
        }
    } catch (e: Exception) {
        ToastHelper.showToast(R.string.not_sur_video, context, ToastType.WARNING)
    } finally {
        retriever.release()
    }
    return duration
}

/**
 * Reads the duration on every recomposition, because the call is in the body, and writes 0 to
 * videoTime when the duration is unknown. The returned state holds the preset: 0 for five seconds,
 * 1 for five minutes and 2 for full length, which is also its starting value.
 */
@Composable
fun TimeLine(inPutPath: String, exoPlayer: ExoPlayer, playstate: MutableState<Boolean>,
             startTime: MutableLongState, myEndTime: MutableLongState, videoTime: MutableLongState,
             nowTime: MutableLongState): MutableIntState {
    val context = LocalContext.current
    val duration = extractTimelineDuration(inPutPath, context)
    videoTime.longValue = duration ?: 0L

    val chooseMode: ModelUiState = LocalModelUiState.current

    val timeModeSelect =
        remember { mutableIntStateOf(2) }

    // Seeded from stored VIP data and reread on every ON_RESUME below, which makes the update
    // callback run again.
    val vipstate = remember {
        mutableStateOf(DataHelper.getVipData())
    }

    // 将 lambda 表达式声明为变量
    val factory = { c: Context ->
        createTimeLineView(
            context,
            duration ?: 0L,
            inPutPath,
            startTime,
            myEndTime,
            exoPlayer,
            vipstate,
            chooseMode,
            playstate,
            timeModeSelect,
            nowTime,
            c
        )
    }

    AndroidView(
        factory = factory,
        modifier = Modifier
            .fillMaxWidth()
            .height(166.dp),
        update = { updateProIcons(vipstate, duration ?: 0L, it) }
    )

    val event = rememberLifecycleEvent()

    LaunchedEffect(event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            vipstate.value = DataHelper.getVipData()
        }
    }

    return timeModeSelect
}

/**
 * Inflates the layout and wires everything that shares state. The Ref holders and the states are
 * shared by the click handlers, the listeners and the polling loop, so a preset change reaches all
 * of them. context supplies strings, colors and the extra views, while context1 inflates the
 * layout and locates the activity.
 */
private fun createTimeLineView(
    context: Context,
    videoTime: Long,
    videoPath: String,
    startTime: MutableLongState,
    endTime: MutableLongState,
    exoPlayer: ExoPlayer,
    vipstate: MutableState<Boolean?>,
    chooseMode: ModelUiState,
    statueHightLigth: MutableState<Boolean>,
    timeModeSelect: MutableIntState,
    currentTime: MutableLongState,
    context1: Context
): LinearLayout {
    val tempBinding = LayoutTimeLineBinding.inflate(LayoutInflater.from(context1))
    tempBinding.sTimeTv.text = context.getString(R.string._10s, 5)
    tempBinding.minTimeTv.text = context.getString(R.string.min, 5)

    val chooselength = 5000L
    val timeLength = Ref.LongRef()
    timeLength.element = chooselength
    val count = Ref.IntRef()
    val chooselength1 = Ref.LongRef()
    // Initial window: 5000 ms, or the whole clip if it is shorter, so a 3000 ms clip gives 3000.
    chooselength1.element = if (videoTime <= timeLength.element) videoTime else timeLength.element

    // Under 5000 ms no preset is offered: count stays 5, the window is the whole clip and the mode
    // tab replaces the duration tab. Up to 300000 ms the five-minute button is hidden, and longer
    // clips get all three. In both of those cases five seconds is highlighted.
    if (videoTime < 5000) {
        count.element = 5
        timeLength.element = videoTime
        tempBinding.textLayout1.visibility = View.GONE
        tempBinding.textLayout2.visibility = View.GONE
        tempBinding.textLayout3.visibility = View.GONE
        tempBinding.proIcon2.visibility = View.GONE
        tempBinding.proIcon1.visibility = View.GONE
        tempBinding.durtionLayout.visibility = View.GONE
        tempBinding.modeLayout.visibility = View.VISIBLE
        tempBinding.modeImg.visibility = View.VISIBLE
        tempBinding.durationImg.visibility = View.INVISIBLE
        tempBinding.durationSelect.visibility = View.GONE
        tempBinding.durationText.setTextColor(context.getColor(R.color.text_color2))
        tempBinding.modeText.setTextColor(context.getColor(R.color.white))
    } else if (videoTime < 300000) {
        timeLength.element = 5000L
        count.element = (videoTime / (chooselength1.element / 5)).toInt()
        tempBinding.textLayout1.visibility = View.VISIBLE
        tempBinding.textLayout2.visibility = View.GONE
        tempBinding.textLayout3.visibility = View.VISIBLE
        tempBinding.proIcon2.visibility = View.VISIBLE
        tempBinding.proIcon1.visibility = View.GONE
        tempBinding.textLayout1.background = context.getDrawable(R.drawable.select_bg)
    } else {
        timeLength.element = 5000L
        count.element = (videoTime / (chooselength1.element / 5)).toInt()
        tempBinding.textLayout1.visibility = View.VISIBLE
        tempBinding.textLayout2.visibility = View.VISIBLE
        tempBinding.textLayout3.visibility = View.VISIBLE
        tempBinding.proIcon2.visibility = View.VISIBLE
        tempBinding.proIcon1.visibility = View.VISIBLE
        tempBinding.textLayout1.background = context.getDrawable(R.drawable.select_bg)
    }
    // Hides the badges on the main thread when the VIP flag reads true. Nothing is launched when
    // findActivity yields null.
    context1.findActivity()?.lifecycleScope?.launch(Dispatchers.IO) {
        withContext(Dispatchers.Main) {
            if (DataHelper.getVipData() == true) {
                tempBinding.proIcon1.visibility = View.GONE
                tempBinding.proIcon2.visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    val highTime = TextView(context)
    val selectTimeParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    selectTimeParams.topMargin = DimenUtil.dp2px(27f)
    selectTimeParams.leftMargin = DimenUtil.dp2px(20f)
    selectTimeParams.gravity = Gravity.START
    highTime.layoutParams = selectTimeParams
    val mItmeWidth = Ref.IntRef()
    // An inflated view that has not been laid out usually reports width 0, so the posted
    // refreshThumbnailLayout recomputes these values.
    mItmeWidth.element = (ScreenUtil.getScreenWidth() - tempBinding.tempSpace.width * 2) / 5
    val perW = Ref.IntRef()
    perW.element = mItmeWidth.element * count.element
    // A false flag, but not a null one, switches to full length: the whole clip, five thumbnails
    // and bounds 0..videoTime. This matches timeModeSelect's starting value of 2. In every other
    // case the setup above stays.
    if (DataHelper.getVipData() == false) {
        tempBinding.textLayout1.background = context.getDrawable(R.drawable.normol_select_bg)
        tempBinding.textLayout2.background = context.getDrawable(R.drawable.normol_select_bg)
        tempBinding.textLayout3.background = context.getDrawable(R.drawable.select_bg)
        timeLength.element = videoTime
        chooselength1.element = videoTime
        count.element = 5
        tempBinding.tumbListView.loadThumbnails(
            perW.element, mItmeWidth.element, videoPath, 5
        )
        highTime.text = formatTime(videoTime)
        startTime.longValue = 0L
        endTime.longValue = videoTime
        exoPlayer.seekTo(0, 0)
        selectTimeParams.leftMargin = DimenUtil.dp2px(20f)
        highTime.layoutParams = selectTimeParams
    }
    val localVideoDuration = videoTime
    val rangeSeekChangeListener = RangeSeekChangeListener(
        localVideoDuration,
        tempBinding,
        statueHightLigth,
        exoPlayer,
        startTime,
        endTime,
        chooselength1,
        selectTimeParams,
        highTime,
        timeModeSelect
    )
    tempBinding.tumbListView.scrollTo(0, 0)
    tempBinding.tumbListView.setProgress(0f)
    exoPlayer.seekTo(0, 0)

    // post defers this to a later main-thread message, so tempSpace's width is read after the view
    // has had a chance to be laid out.
    tempBinding.tempSpace.post {
        refreshThumbnailLayout(tempBinding, mItmeWidth, perW, count, videoPath)
    }

    // The thumbs start at both ends, so the first selection is the whole window, and dragging
    // reports continuously.
    val rangeSeekBar = RangeSeekBar(context, 0L, timeLength.element)
    rangeSeekBar.setSelectedMaxValue(timeLength.element)
    rangeSeekBar.setNotifyWhileDragging(true)
    rangeSeekBar.setOnRangeSeekBarChangeListener(rangeSeekChangeListener)
    rangeSeekBar.setMinuteTime(2000L)
    tempBinding.timelineLayout.addView(rangeSeekBar)

    // With progress reset to 0 these reduce to the thumb values, so startTime is 0 and endTime is
    // timeLength.
    val windowStart =
        (localVideoDuration * tempBinding.tumbListView.progress).toLong() + rangeSeekBar.selectedMinValue//当前进度条的高度数据
    val windowEnd =
        (localVideoDuration * tempBinding.tumbListView.progress).toLong() + rangeSeekBar.selectedMaxValue//当前进度条的低端数据
    highTime.setBackgroundColor(context.getColor(R.color._B2000000))
    highTime.text = formatTime(windowEnd - windowStart)
    highTime.textSize = DimenUtil.sp2px(3f).toFloat()
    highTime.setTextColor(context.getColor(R.color.white))
    startTime.longValue = windowStart
    endTime.longValue = windowEnd
    tempBinding.timelineLayout.addView(highTime)
    // Highlights the caption of the preset set up above: full length when the flag is false, five
    // seconds otherwise.
    if (vipstate.value != false) {
        tempBinding.sTimeTv.setTextColor(context.getColor(R.color.text_color3))
        tempBinding.minTimeTv.setTextColor(context.getColor(R.color.white))
        tempBinding.allText.setTextColor(context.getColor(R.color.white))
    } else {
        tempBinding.sTimeTv.setTextColor(context.getColor(R.color.white))
        tempBinding.minTimeTv.setTextColor(context.getColor(R.color.white))
        tempBinding.allText.setTextColor(context.getColor(R.color.text_color3))
    }

    val currentScrollx = ScrollListener(
        localVideoDuration,
        tempBinding,
        rangeSeekBar,
        exoPlayer,
        statueHightLigth,
        chooselength1,
        startTime,
        endTime,
        highTime
    )

    tempBinding.tumbListView.setMScrollViewListener(currentScrollx)

    tempBinding.textLayout1.setOnClickListener {
        selectFiveSecondMode(
            timeModeSelect,
            tempBinding,
            context,
            timeLength,
            chooselength1,
            videoTime,
            rangeSeekBar,
            count,
            mItmeWidth,
            perW,
            videoPath,
            startTime,
            endTime,
            highTime,
            exoPlayer,
            selectTimeParams,
            it
        )
    }

    tempBinding.textLayout2.setOnClickListener {
        selectFiveMinuteMode(
            timeModeSelect,
            tempBinding,
            context,
            timeLength,
            chooselength1,
            videoTime,
            rangeSeekBar,
            count,
            mItmeWidth,
            perW,
            videoPath,
            startTime,
            endTime,
            highTime,
            exoPlayer,
            selectTimeParams,
            it
        )
    }

    tempBinding.textLayout3.setOnClickListener {
        selectFullMode(
            timeModeSelect,
            tempBinding,
            context,
            timeLength,
            videoTime,
            chooselength1,
            rangeSeekBar,
            count,
            mItmeWidth,
            perW,
            videoPath,
            highTime,
            startTime,
            endTime,
            exoPlayer,
            selectTimeParams,
            it
        )
    }

    // Only FACE_VE models get the quick/detail selector, with quick preselected as 1. Under 5000
    // ms the mode caption stays white because the mode tab is the only one shown.
    if (chooseMode.modelType == MODEL_TYPE.FACE_VE) {
        tempBinding.otherselectLayout.visibility = View.VISIBLE
        tempBinding.modeQk.background = context.getDrawable(R.drawable.select_bg)
        tempBinding.modeDetail.background = context.getDrawable(R.drawable.normol_select_bg)
        tempBinding.durationText.setTextColor(context.getColor(R.color.white))
        tempBinding.modeText.setTextColor(context.getColor(R.color.text_color2))
        if (videoTime < 5000) {
            tempBinding.modeText.setTextColor(context.getColor(R.color.white))
        }
        chooseMode.count.value = 1
    } else {
        tempBinding.otherselectLayout.visibility = View.GONE
        tempBinding.modeLayout.visibility = View.GONE
    }

    tempBinding.durationSelect.setOnClickListener {
        showDurationTab(tempBinding, context, it)
    }

    tempBinding.modelSelect.setOnClickListener {
        showModeTab(tempBinding, context, it)
    }

    tempBinding.modeQk.setOnClickListener {
        showQuickMode(tempBinding, context, chooseMode, it)
    }

    tempBinding.modeDetail.setOnClickListener {
        showDetailMode(tempBinding, context, chooseMode, it)
    }
    // Polls every 30 ms while the player wants to play, and seeks back to the window start once
    // the position reaches the end, so playback loops inside the selection. The playhead x is the
    // position's fraction of the window times the width inside the margins. Example: with a 10000
    // ms offset, a 5000 ms window, a 12500 ms position and 1000 px of width, the line goes at 500
    // px.
    var pollJob: Job? = null
    fun startPolling() = CoroutineScope(Dispatchers.Main).launch {
        while (isActive) {
            delay(30)
            if (exoPlayer.playWhenReady) {
                val time = exoPlayer.currentPosition
                val startTime1 =
                    (localVideoDuration * tempBinding.tumbListView.progress).toLong() + rangeSeekBar.selectedMinValue
                val endTime1 =
                    (localVideoDuration * tempBinding.tumbListView.progress).toLong() + rangeSeekBar.selectedMaxValue
                if (time >= endTime1) {
                    exoPlayer.seekTo(startTime1)
                }
                val screenWidth =
                    ScreenUtil.getScreenWidth() - tempBinding.tempSpace.width * 2//有效屏幕的宽度
                val curentTime =
                    time - (localVideoDuration * tempBinding.tumbListView.progress).toLong()
                val finalTime1 = (curentTime.toFloat() / chooselength1.element) * screenWidth
                tempBinding.timeLine.x = finalTime1
                withContext(Dispatchers.IO) {
                    currentTime.longValue = time
                }
            }
        }
    }
    tempBinding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            pollJob?.cancel()
            pollJob = startPolling()
        }

        override fun onViewDetachedFromWindow(v: View) {
            pollJob?.cancel()
        }
    })
    return tempBinding.root
}
