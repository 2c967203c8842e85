/*
 * Runs the background-removal preview screen: it plays the chosen video, lets the user pick a time
 * range on a timeline and starts the cutout job from a button. Trim times, play state and
 * durations live in remembered state objects that are handed to VideoView, RemovebgTimeLine and
 * onCutoutClick, so every reader sees the latest values. Clicking passes those state holders into
 * exportVideo, which extracts a frame, trims the range and calls
 * RemoveBgViewModel.removeBackground. When that view model publishes a non-blank resultPath, an
 * effect here dismisses the loading fragment and opens ReplaceBgActivity. Lifecycle effects pause
 * and resume the shared player and refresh the subscription data.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.removebg.ReplaceBgActivity
import com.obvinix.ven.ui.removebg.view.VideoView
import com.obvinix.ven.ui.removebg.viewmodel.RemoveBgViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.round

@Composable
fun RemoveBgPage() {
    val ctx = LocalContext.current
    val isDarkMode = LocalDarkOverride.current
    val playerHolder = LocalState.current
    val coroutineScope = rememberCoroutineScope()
    // Shared with VideoView and RemovebgTimeLine; the effect keyed on it copies the value into the
    // player's playWhenReady, so toggling it anywhere starts or stops playback.
    val isPlaying = remember { mutableStateOf(true) }
    // The start and end states are passed as holders, not values, so the cut reads whatever range
    // is set at the moment it runs, in milliseconds.
    val startTime = remember { mutableLongStateOf(0L) }
    val endTime = remember { mutableLongStateOf(0L) }
    // Both durations start at 1 rather than 0, and only the label below reads them, as
    // "selected/total".
    val totalDurationMs = remember { mutableLongStateOf(1L) }
    val selectedDurationMs = remember { mutableLongStateOf(1L) }
    val videoInfo = remember { mutableStateOf<VideoInfo?>(null) }
    val videoDurationSec = remember { mutableStateOf<Long?>(null) }
    // Seeded from DataHelper so the free-times label has a count before fetchUserSubscription
    // returns; the effect keyed on userSub replaces it later.
    val userSubState = remember { mutableStateOf(DataHelper.getUserSubData()) }

    // All three view models are scoped to the hosting activity, so these instances outlive this
    // composable and are shared with anything else that uses that activity as owner; if the
    // context has no activity they are null and each use below is skipped.
    val loadingVm = ctx.findActivity()?.let { viewModel<LoadingDialogViewModel>(viewModelStoreOwner = it) }
    val removeBgVm = ctx.findActivity()?.let { viewModel<RemoveBgViewModel>(viewModelStoreOwner = it) }
    val userVm = ctx.findActivity()?.let { viewModel<UserViewModel>(viewModelStoreOwner = it) }

    val brushGradient = Brush.horizontalGradient(
        0.5f to GradientStartColor,
        1.0f to GradientEndColor
    )

    // Runs once when the page enters composition: it loads the duration in whole seconds (for
    // example 12,750 ms becomes 12), parses the video info later passed to removeBackground,
    // requests fresh subscription data and logs the page view.
    LaunchedEffect(Unit) {
        videoDurationSec.value = MediaValidator.getDuration(playerHolder.videoPath)?.let { it / 1000 }
        videoInfo.value = playerHolder.videoPath?.let { VideoInfoParser.parse(it) }
        userVm?.fetchUserSubscription()
        EventTracker.logEvent(ctx, "Video_Preview_Page", "None")
    }

    // Reading the value during composition makes the page recompose when the subscription changes,
    // and the effect is keyed on it.
    val userSub = userVm?.getUserSubState()?.value
    LaunchedEffect(userSub) {
        // Only a non-null result is copied, so an empty fetch leaves the seeded DataHelper value
        // in place.
        if (userVm?.getUserSubState()?.value != null) {
            userSubState.value = userVm.getUserSubState().value
        }
    }

    LaunchedEffect(isPlaying.value) {
        playerHolder.player?.playWhenReady = isPlaying.value
    }

    // Reading resultPath here ties this effect to changes in the job result, which is how the page
    // learns that removeBackground has finished.
    val resultPath = removeBgVm?.resultPath?.value
    LaunchedEffect(resultPath) {
        if (removeBgVm != null) {
            val path = removeBgVm.resultPath?.value
            // A null or blank path means no result yet, so the loading fragment stays up.
            if (!path.isNullOrBlank()) {
                // The loading fragment is dismissed before the next activity opens.
                ctx.findActivity()?.supportFragmentManager?.let { fragmentManager ->
                    LoadingFragment.dismiss(fragmentManager)
                }
                // ReplaceBgActivity is opened only when the holder has a source video path; the
                // activity receives that source together with the result path.
                playerHolder.sourceVideoPath?.let { sourcePath ->
                    ReplaceBgActivity.start(
                        ctx,
                        sourcePath,
                        removeBgVm.resultPath.value
                    )
                }
            }
        }
    }

    // This changes on every lifecycle event of the owner, so the effect below runs once per event.
    val parentLifecycleOwner = rememberLifecycleEvent()
    LaunchedEffect(parentLifecycleOwner) {
        when (parentLifecycleOwner) {
            Lifecycle.Event.ON_RESUME -> {
                // On resume, playback restarts only if the user left it playing and it is not
                // already running, and the subscription is fetched again so the free-times count
                // is up to date.
                if (isPlaying.value && playerHolder.player?.isPlaying != true) {
                    playerHolder.player?.play()
                }
                userVm?.fetchUserSubscription()
            }

            Lifecycle.Event.ON_PAUSE -> {
                if (playerHolder.player?.isPlaying == true) {
                    playerHolder.player?.pause()
                }
            }

            else -> Unit
        }
    }

    // Swallow the system back press on this page
    BackHandler(true) {}

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Tapping the icon finishes the host activity; this is the only way to leave the page,
            // because the system back press is swallowed above.
            Image(
                painter = painterResource(id = R.drawable.back_icon),
                contentDescription = "back",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .align(Alignment.CenterStart)
                    .width(32.dp)
                    .height(32.dp)
                    .antiShakeClick {
                        ctx.findActivity()?.finish()
                    }
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f)
                .background(Color(0xFF1E1E27))
        ) {
            // The video area keeps its dark background and 60% of the height even when there is no
            // path, in which case it stays empty.
            playerHolder.videoPath?.let { path ->
                Box(
                    modifier = Modifier.align(Alignment.Center)
                ) {
                    VideoView(path, isPlaying)
                }
            }
        }

        Box(
            modifier = Modifier.padding(top = 30.dp)
        ) {
            // The duration label and timeline appear only after the holder has a player, because
            // the timeline needs that instance to seek and read position.
            playerHolder.player?.let { playerInstance ->
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The AndroidView update block reads both duration states, so it runs
                        // again when either changes; for example 5,000 ms of 12,400 ms shows
                        // "00:05/00:12".
                        AndroidView(
                            factory = { c ->
                                TextView(c).apply {
                                    textSize = ScaleUtil.dp2px(4)
                                    setTextColor(c.getColor(R.color.white))
                                    alpha = 0.6f
                                }
                            },
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(end = 40.dp, bottom = 5.dp),
                            update = { view ->
                                view.text = formatDuration(selectedDurationMs.value) + "/" + formatDuration(totalDurationMs.value)
                            }
                        )
                    }
                    // The timeline receives the mutable holders, so any range it sets is seen by
                    // the label above and by the cut started from the button.
                    RemovebgTimeLine(
                        playerHolder.videoPath!!,
                        playerInstance,
                        isPlaying,
                        startTime,
                        endTime,
                        totalDurationMs,
                        selectedDurationMs
                    )
                }
            }
        }

        // The weighted spacer takes all the leftover height and pushes the button and free-times
        // label to the bottom of the screen.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )
        // State holders are passed instead of their values so that exportVideo, which runs later
        // on another coroutine, reads the trim range current at cut time.
        Button(
            onClick = {
                onCutoutClick(
                    ctx = ctx,
                    isFree = isDarkMode,
                    userSubState = userSubState,
                    scope = coroutineScope,
                    holder = playerHolder,
                    vm = loadingVm,
                    startTime = startTime,
                    endTime = endTime,
                    removeBgVm = removeBgVm,
                    vb = videoInfo
                )
            },
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(56.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            contentPadding = PaddingValues()
        ) {
            Text(text = AiModelTypes.AI_Cutout.toString())
        }
        Spacer(modifier = Modifier.height(11.dp))
        // A missing subscription shows a count of 0, the same fallback onCutoutClick uses to block
        // the job.
        if (!isDarkMode) {
            val remainingTimes =
                userSubState.value?.freeTimes ?: 0
            Text(
                text = stringResource(R.string.remove_bg_remaining_free_times, remainingTimes),
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    brush = brushGradient,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center
                )
            )
        }
        Spacer(
            modifier = Modifier
                .navigationBarsPadding()
                .height(23.dp)
        )
    }
}

/**
 * Logs the click and, unless isFree is true, checks the free-use quota: a null subscription or
 * freeTimes of 0 or less shows a toast, records a pay entry and returns without starting anything.
 * For example, freeTimes = 2 passes and the export starts.
 */
private fun onCutoutClick(
    ctx: Context,
    isFree: Boolean,
    userSubState: MutableState<UserSubData?>,
    scope: CoroutineScope,
    holder: SharedState,
    vm: LoadingDialogViewModel?,
    startTime: MutableLongState,
    endTime: MutableLongState,
    removeBgVm: RemoveBgViewModel?,
    vb: MutableState<VideoInfo?>
) {
    EventTracker.trackFeature(ctx, PermissionType.getCutoutEvent())
    EventTracker.logEvent(ctx, "Cutout_Process_Button", "None")
    if (!isFree) {
        val remainingTimes =
            userSubState.value?.freeTimes ?: 0
        if (remainingTimes <= 0) {
            showToast(R.string.free_times_not_enough_tips, ctx, ToastType.HINT)
            Analytics.trackPayEntry(
                ctx,
                PayTrack.Entry.REMOVE_BG_FreeUser,
                function = PayTrack.FunctionType.FUNCTION,
                subFuction = SubFunction.VideoCutout,
                event = PayTrack.Action.PROCESS_OR_CREATE
            )
            return
        }
    }
    // The export starts on the Default dispatcher; exportVideo itself switches to Main for its UI
    // steps.
    scope.launch(Dispatchers.Default) {
        exportVideo(ctx, holder, vm, scope, startTime, endTime, removeBgVm, isFree, vb)
    }
}

/**
 * Rounds to the nearest whole second, with ties going to the even number, then splits into minutes
 * and seconds; minutes are not capped at 59. For example 125,400 ms gives 125 s, "02:05", and
 * 3,700,000 ms gives "61:40".
 */
fun formatDuration(milliseconds: Long): String {
    val totalSeconds = round(milliseconds / 1000.0).toLong()
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60
    return String.format("%02d:%02d", minutes, seconds)
}
