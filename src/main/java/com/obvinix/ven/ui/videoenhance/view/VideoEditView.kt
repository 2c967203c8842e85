/*
 * Builds the video enhancement screen: a tappable preview with a play overlay, a current/total
 * time readout, a trim timeline and a process button that shows the credit cost. The state made
 * here (player, isPlaying, videoSize, start, end, totalTime, currentTime) is passed down to
 * CommonVideoPreView and TimeLineHelper.TimeLine, which write into it. Effects here react to those
 * writes. The cost in credits is the trimmed span rounded to whole seconds. A tap on the button
 * checks credits and then membership before it runs CutAndProcessCoroutine on the IO dispatcher.
 * When VEViewModel publishes a non-blank result path, the loading fragment is dismissed and the
 * result screen opens.
 */
package com.obvinix.ven.ui.videoenhance.view

import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.result.ResutActivity
import com.obvinix.ven.ui.videoenhance.viewmodel.VEViewModel
import java.io.File
import kotlin.math.round
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AiModels.AiModelTypes
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.ColorIds
import unnamed.DrawableIds
import unnamed.FunctionMapping
import unnamed.LocalIsVip
import unnamed.LocalModelUiState
import unnamed.PermissionType
import unnamed.ScaleUtil
import unnamed.StringRes
import unnamed.ThemeColors
import unnamed.TimeLine
import unnamed.ToastType
import unnamed.ToastUtils2
import unnamed.VideoInfoReader
import unnamed.VideoPreviewView
import unnamed.appTextStyle
import unnamed.getActivity

@Composable
fun VideoEditView() {
    val context = LocalContext.current
    // Holds the ExoPlayer built by CommonVideoPreView. It stays null until that DisposableEffect
    // runs, so the timeline below is not composed on the first pass.
    val player = remember { mutableStateOf<ExoPlayer?>(null) }
    // Starts true because the preview begins playing at once. Taps on the preview toggle it, and
    // the overlay and the playWhenReady effect both read it.
    val isPlaying = remember { mutableStateOf(true) }
    val videoSize = remember { mutableStateOf(Size.Zero) }
    // Trim bounds in milliseconds, written by the timeline. Both are zero until it sets them,
    // which makes the cost 0.
    val start = remember { mutableLongStateOf(0L) }
    val end = remember { mutableLongStateOf(0L) }
    val modelUiState = LocalModelUiState.current
    // This state is replaced by the one TimeLine returns. The click handler reads its intValue: 0
    // and 1 map to the labels "5s" and "5min", and any other value maps to "total_duration".
    var timeIndex = remember { mutableIntStateOf(0) }
    // Scoping the view models to the activity gives the same instances the rest of that activity
    // uses. Each one is null when the context does not resolve to an activity.
    val loadingDialogViewModel =
        context.getActivity()?.let { viewModel<LoadingDialogViewModel>(viewModelStoreOwner = it) }
    val veViewModel = context.getActivity()?.let { viewModel<VEViewModel>(viewModelStoreOwner = it) }
    var retName by remember {
        mutableStateOf<Any?>(null)
    }
    // Starts from the stored DataHelper.getUserSubData() and is later replaced by the view model's
    // data. Its coin count is compared with videoCtime when the button is pressed.
    var userSUbData by remember {
        mutableStateOf(DataHelper.getUserSubData())
    }
    val homeViewModel = context.getActivity()?.let { viewModel<UserViewModel>(viewModelStoreOwner = it) }
    // totalTime and currentTime start at 1 ms, which formats as 00:00, until the timeline writes
    // real values.
    val totalTime = remember {
        mutableLongStateOf(1L)
    }
    val currentTime = remember {
        mutableLongStateOf(1L)
    }
    val isVip = LocalIsVip.current
    // Requests the user's info with the readable label of the chosen model, taken from
    // getEnhancerLabel.
    homeViewModel?.loadUserInfo(getEnhancerLabel(modelUiState.getModelType()))
    val userInfo = homeViewModel?.userSubData?.value
    // Copies the view model's user data into local state only when it is non-null, so a null value
    // keeps the previous user.
    LaunchedEffect(key1 = userInfo) {
        if (homeViewModel?.userSubData?.value != null) {
            userSUbData = homeViewModel.userSubData.value
        }
    }
    LaunchedEffect(Unit) {
        retName = modelUiState.getName()?.let { VideoInfoReader.read(it) }
    }

    var videoCtime by remember {
        mutableIntStateOf(0)
    }
    LaunchedEffect(start.longValue, end.longValue) {
        // Turns the trimmed span into whole seconds, which is also the credit cost. For example,
        // start 1200 and end 6700 give 5.5 s, and round gives 6. kotlin.math.round sends halves to
        // the even number, so 4.5 s would cost 4.
        videoCtime = round((end.longValue - start.longValue) / 1000.0).toInt()
    }
    LaunchedEffect(key1 = isPlaying.value) {
        // Pushes the toggle into the player. playWhenReady pauses or resumes without releasing it.
        player.value?.playWhenReady = isPlaying.value;
    }
    // Keyed on the result path, so it runs each time the path changes. A null or blank path does
    // nothing.
    LaunchedEffect(key1 = veViewModel?.resultPath?.value) {
        val resultPath = veViewModel?.resultPath?.value
        if (veViewModel != null && resultPath != null) {
            if (!resultPath.isBlank()) {
                context.getActivity()?.supportFragmentManager?.let { fragManager ->
                    LoadingFragment.dismiss(fragManager)
                }
                // Opens the result screen with the original path, the result path and the model
                // type.
                ResutActivity.launch(
                    context,
                    veViewModel.originPath.value,
                    veViewModel.resultPath.value,
                    modelUiState.getModelType()
                )
            }
        }
    }
    val coroutineScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F),
            contentAlignment = Alignment.TopStart
        ) {
            // A tap anywhere on the preview flips isPlaying, which drives both the player and the
            // overlay below.
            CommonVideoPreView(path = modelUiState.getName(), player, isPlaying, videoSize) {
                isPlaying.value = !isPlaying.value
            }
            // The play icon is shown only while playback is paused.
            androidx.compose.animation.AnimatedVisibility(
                visible = !isPlaying.value,
                modifier = Modifier
                    .size(64.dp)
                    .align(Alignment.Center)
            ) {
                Image(
                    painter = painterResource(DrawableIds.video_cut_play),
                    contentDescription = "",
                    modifier = Modifier
                        .size(64.dp)
                        .align(Alignment.Center)
                )
            }
        }
        Box(modifier = Modifier.fillMaxWidth()) {
            // The factory builds the TextView once. The update block reads currentTime and
            // totalTime, so it runs again when either changes. For example, 65000 and 125000 ms
            // show "01:05/02:05".
            AndroidView(
                factory = {
                    TextView(it).apply {
                        textSize = ScaleUtil.scaledSize(4)
                        setTextColor(it.getColor(ColorIds.white))
                        alpha = 0.6f
                    }
                }, modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(bottom = 5.dp, end = 40.dp)
            ) {
                it.text = formatTime(currentTime.longValue) + "/" + formatTime(totalTime.longValue)
            }
        }
        // The timeline is composed only once a player exists. The name is asserted non-null here.
        player.value?.let {
            timeIndex = TimeLine(
                modelUiState.getName()!!,
                it,
                isPlaying,
                start,
                end,
                totalTime,
                currentTime
            )
        }
        Spacer(modifier = Modifier.height(26.dp))
        Box(
            modifier = Modifier
                .antiShakeClick {
                    // Maps the timeline choice to the duration label sent with the click event.
                    val month = when (timeIndex.intValue) {
                        0 -> {
                            "5s"
                        }

                        1 -> {
                            "5min"
                        }

                        else -> {
                            "total_duration"
                        }
                    }
                    // The click is logged before any check, so rejected taps are counted too.
                    // Label4 records whether the user's coins cover videoCtime.
                    AnalyticsTracker.logEventWithBundle(context, "Process_Button_Click", Bundle().apply {
                        putString("Label1", AnalyticsTracker.getEnhanceTypeName(modelUiState.getModelType()))
                        putString("Label2", month)
                        putString("Label3", "${videoCtime}")
                        putString(
                            "Label4", if ((userSUbData?.coins ?: 0) < videoCtime) "No" else "Yes"
                        )
                    })
                    AnalyticsTracker.logFirstOpenEvent(context, PermissionType.processClick())
                    // A missing user counts as 0 coins, so any non-zero cost is blocked. For
                    // example, 5 coins against a cost of 6 opens the purchase flow, shows the
                    // error toast and stops.
                    if ((userSUbData?.coins ?: 0) < videoCtime) {
                        Analytics.toPurchase(
                            context = context,
                            entrance = AnalyticsEvent.Entrance.VE,
                            featureType = AnalyticsEvent.FeatureType.FUNCTION,
                            modelName = FunctionMapping.getModelName(modelUiState.getModelType()),
                            mediaType = AnalyticsEvent.MediaType.VIDEO,
                            action = AnalyticsEvent.Action.PROCESS_OR_CREATE
                        )
                        ToastUtils2.show(StringRes.credits_are_not_enough, context, ToastType.ERROR)
                        return@antiShakeClick

                    }
                    // Non-members may process only with timeline choice 0. Any other choice opens
                    // the purchase flow with the duration reason, without a toast.
                    if (!isVip && timeIndex.intValue != 0) {
                        //vip
                        Analytics.toPurchase(
                            context = context,
                            entrance = AnalyticsEvent.Entrance.VE,
                            reason = AnalyticsEvent.Reason.enhancer_duration,
                            featureType = AnalyticsEvent.FeatureType.FUNCTION,
                            modelName = FunctionMapping.getModelName(modelUiState.getModelType()),
                            mediaType = AnalyticsEvent.MediaType.VIDEO,
                            action = AnalyticsEvent.Action.PROCESS_OR_CREATE
                        )
                        return@antiShakeClick
                    }
                    // Processing runs on the IO dispatcher. It receives the trim states, scope,
                    // lifecycle owner and view models so it can drive the loading dialog and
                    // playback while it works.
                    coroutineScope.launch(Dispatchers.IO) {
                        CutAndProcessCoroutine.cutAndProcess(
                            context,
                            start,
                            end,
                            lifecycleOwner,
                            modelUiState,
                            coroutineScope,
                            veViewModel,
                            context,
                            loadingDialogViewModel,
                            isVip,
                            isPlaying
                        )
                    }
                }
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp, top = 14.dp)
                .height(56.dp)
        ) {
            // Gradient pill that fills the 56 dp button area with rounded corners.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFF343DFC),
                                Color(0xFFB31CF1)
                            )
                        ),
                        RoundedCornerShape(16.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(StringRes.process_immediately),
                        color = Color.White,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        style = appTextStyle.copy(fontWeight = FontWeight.W600)
                    )
                    Image(
                        painter = painterResource(DrawableIds.icon_gold_use_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .width(16.dp)
                            .height(19.dp)
                    )
                    // Shows the same rounded second count that the credit check uses.
                    Text(
                        text = "${videoCtime}",
                        modifier = Modifier.padding(start = 3.dp),
                        color = Color.White,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        style = appTextStyle.copy(fontWeight = FontWeight.W400)
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(StringRes.credits_rule),
            color = ThemeColors.hintColor,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            style = appTextStyle.copy(fontWeight = FontWeight.W400)
        )
        // Adds space above the navigation bar so the rule text is not covered.
        Spacer(Modifier.navigationBarsPadding().height(24.dp))
    }
}

/**
 * Plays the local file at path in a VideoPreviewView and writes the player and the video's pixel
 * size into the caller's states. The defaults let it stand alone with private state. Tapping the
 * view calls onClick. The activity is closed when the file cannot be read as a video.
 */
@Composable
fun CommonVideoPreView(
    path: String? = null,
    player: MutableState<ExoPlayer?> = mutableStateOf(null),
    isPlaying: MutableState<Boolean> = mutableStateOf(false),
    videoSize: MutableState<Size> = mutableStateOf(Size.Zero),
    onClick: () -> Unit = {}
) {
    val context = LocalContext.current
    val lifecycleEvent = rememberLifecycleEvent()
    // Leave the screen when the video cannot be read
    LaunchedEffect(path) {
        // A null path or a failed read shows an error toast and closes the hosting activity.
        if (path?.let { VideoInfoReader.read(it) } == null) {
            ToastUtils2.show(StringRes.not_sur_video, context, ToastType.ERROR)
            context.getActivity()?.finish()
        }
    }
    // Keyed on Unit, so the player is built once per entry into composition and released on
    // dispose. A later change of path does not reload the media.
    DisposableEffect(Unit) {
        player.value = path?.let { ExoPlayer.Builder(context).build() }
        path?.let { player.value?.addMediaItem(MediaItem.fromUri(Uri.fromFile(File(it)))) }
        player.value?.prepare()
        player.value?.play()
        player.value?.addListener(object : Player.Listener {
            // Stores each reported frame size. The AndroidView update block then passes it on to
            // the preview view.
            override fun onVideoSizeChanged(size: VideoSize) {
                videoSize.value = Size(size.width.toFloat(), size.height.toFloat())
            }
        })
        onDispose {
            player.value?.release()
        }
    }
    // Pauses on ON_PAUSE. On ON_RESUME it restores the user's play or pause choice instead of
    // always resuming.
    LaunchedEffect(lifecycleEvent) {
        when (lifecycleEvent) {
            Lifecycle.Event.ON_PAUSE -> {
                player.value?.playWhenReady = false
            }

            Lifecycle.Event.ON_RESUME -> {
                player.value?.playWhenReady = isPlaying.value
            }

            else -> {}
        }
    }
    val textureView = remember { mutableStateOf<VideoPreviewView?>(null) }
    // Runs when the view first becomes available: it attaches the player's output to that view and
    // starts playback. Later updates assign the same instance, so this does not run again.
    LaunchedEffect(textureView.value) {
        player.value?.setVideoTextureView(textureView.value)
        player.value?.play()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 20.dp, end = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        // The update block reads videoSize, so each size change resizes the view. It also
        // publishes the view instance for the effect above.
        AndroidView(
            factory = { VideoPreviewView(it) },
            modifier = Modifier
                .fillMaxSize()
                .antiShakeClick { onClick() },
            update = {
                it.setVideoSize(videoSize.value.width, videoSize.value.height)
                textureView.value = it
            }
        )
    }
}

// Formats milliseconds as mm:ss
fun formatTime(time: Long): String {
    // Rounds to the nearest second, with halves going to the even number. For example, 89500 ms
    // gives 90 s and "01:30", while 90500 ms also gives 90 s. Minutes are not capped, so 3600000
    // ms shows "60:00".
    val seconds = round(time / 1000.0).toLong()
    return String.format("%02d:%02d", seconds / 60, seconds % 60)
}

/**
 * Gives the readable label of each video model type, which is passed to loadUserInfo. Any type not
 * listed gives an empty string.
 */
fun getEnhancerLabel(type: AiModelTypes): String {
    return when (type) {
        AiModelTypes.SPEED_VE -> "General Enhancer Speed"
        AiModelTypes.FACE_VE -> "Face Enhance"
        AiModelTypes.K4_VE -> "4K Enlage"
        AiModelTypes.DIF_MOIVE_VE -> "Adult Movie"
        AiModelTypes.ANIMATION_VE -> "Animal Enhance"
        AiModelTypes.MOIVE_VE -> "Movie Restoration"
        AiModelTypes.NEWORK_VIDEO_VE -> "Internet Video Restoration"
        AiModelTypes.SENCE_VE -> "Landscape Enhance"
        AiModelTypes.NIGHT_SENCE_VE -> "Low-light Enhance"
        AiModelTypes.COLOR_VE -> "Color Enhance"
        AiModelTypes.BW_VE -> "Colorize"
        else -> ""
    }
}
