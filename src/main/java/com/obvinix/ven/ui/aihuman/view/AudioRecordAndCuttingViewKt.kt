/*
 * Shows a voice recording screen that swaps to a cutting screen once a recording is saved or a
 * starting path is given. AudioRecordAndCuttingView owns the shared states and picks the screen.
 * AudioRecordView drives one AudioRecorder through idle, recording and paused states and shows the
 * controls for each. Its buttons hand work to launchToggle, launchSave and stopAndNotify. A
 * successful save sets the cutting flag, which flips the parent to AudioCuttingView, and the cut
 * result is copied into the shared voice-choice state.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.decode.GifDecoder
import coil.request.ImageRequest
import com.blankj.utilcode.util.PermissionUtils
import com.obvinix.ven.R
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.layoutInPlace
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AudioRecorder
import unnamed.BreathingLight
import unnamed.PermissionChecker
import unnamed.StringUtils
import unnamed.ThemeColors
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.ToastType
import unnamed.VenAppTheme
import unnamed.VoiceChoiceCompositionLocals
import unnamed.rememberConfirmDialog
import unnamed.rememberLoadingDialog

/**
 * Chooses between recording and cutting. recordPath and outputPath both start from initialPath, so
 * a non-blank initialPath opens the cutting view at once; with initialPath "" the record view
 * stays until cutting becomes true.
 */
@Composable
fun AudioRecordAndCuttingView(modifier: Modifier = Modifier, initialPath: String = "") {
    val voiceChoiceState = VoiceChoiceCompositionLocals.localVoiceChoiceState().current
    val cutting = remember { mutableStateOf(false) }
    val outputPath = remember { mutableStateOf(initialPath) }
    val recordPath = remember { mutableStateOf(initialPath) }
    val cuttingPath = remember { mutableStateOf("") }
    // Re-runs on every change of cuttingPath, including the first composition where it copies "",
    // so recordOkPath always mirrors the latest cut result.
    LaunchedEffect(cuttingPath.value) {
        voiceChoiceState.recordOkPath.value = cuttingPath.value
    }

    // The record view writes only recordPath, not outputPath, so leaving the record view depends
    // on the cutting flag it receives.
    val showCuttingView = cutting.value || !StringUtils.isBlank(outputPath.value)

    AnimatedContent(showCuttingView) {
        if (it) {
            AudioCuttingView(recordPath, cuttingPath, cutting, outputPath, "record")
        } else {
            // Leaving this branch removes AudioRecordView from composition, which triggers its
            // onDispose and releases its recorder.
            AudioRecordView(modifier, recordPath, cutting)
        }
    }
}


/**
 * outputPath receives the saved file's path and toCuttingPage is set true after a successful save;
 * both belong to the caller.
 */
@Composable
fun AudioRecordView(
    modifier: Modifier = Modifier,
    outputPath: MutableState<String>,
    toCuttingPage: MutableState<Boolean>
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val showLoading = rememberLoadingDialog()
    val voiceChoiceState = VoiceChoiceCompositionLocals.localVoiceChoiceState().current
    // Remembered so the same recorder survives recomposition; it is released only by the
    // DisposableEffect below.
    val audioRecorder = remember { AudioRecorder(180000L) }
    val playIcon = if (audioRecorder.playbackState == AudioRecorder.PlaybackState.PLAYING) R.drawable.svg_icon_record_play else R.drawable.svg_icon_record_pause

    // Unit as key means the effect is set up once and disposed only when this view leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            audioRecorder.release()
        }
    }

    // Both GIF requests are built once per composition lifetime; GifDecoder.Factory lets Coil play
    // the raw resources as animations through an android.resource URI built from the package name
    // and resource id.
    val voiceRecording = remember {
        ImageRequest.Builder(context).data("android.resource://${context.packageName}/${R.raw.audio_recording}").decoderFactory(GifDecoder.Factory()).build()
    }
    val voicePlaying = remember {
        ImageRequest.Builder(context).data("android.resource://${context.packageName}/${R.raw.audio_playing}").decoderFactory(GifDecoder.Factory()).build()
    }
    // The dialog strings are resolved here because stringResource can only be called from
    // composable code, not from the dialog's listener.
    val permissionTitle = stringResource(R.string.avatars_set)
    val permissionContent = stringResource(R.string.avatars_setpermission)
    val permissionConfirm = stringResource(R.string.avatars_permission)
    val permissionCancel = stringResource(R.string.cancel)
    // The returned state is passed to the permission check in launchToggle, which receives it as
    // openSettingDialog.
    val openSetting = rememberConfirmDialog(title = permissionTitle, message = permissionContent, secondButtonText = permissionConfirm, firstButtonText = permissionCancel, onSecondClick = {
        PermissionUtils.launchAppDetailsSettings()
    })

    // Runs on first composition and whenever the selected choice index changes; for any index
    // other than 1 it applies the same call the toggle uses while recording and pauses playback,
    // and it does nothing when the recorder is idle and silent.
    LaunchedEffect(voiceChoiceState.selectchoiceIndex.intValue) {
        if (voiceChoiceState.selectchoiceIndex.intValue != 1) {
            if (audioRecorder.recorderState == AudioRecorder.RecorderState.RECORDING) {
                context.externalCacheDir?.let { dir ->
                    audioRecorder.pauseRecording(dir)
                }
            }
            if (audioRecorder.playbackState == AudioRecorder.PlaybackState.PLAYING) audioRecorder.pausePlayback()
        }
    }

    // it is the recorder state being shown; the icons, labels and which buttons appear are all
    // derived from it together with playbackState.
    AnimatedContent(targetState = audioRecorder.recorderState, label = "") {
        val img = when (it) {
            AudioRecorder.RecorderState.IDLE -> R.drawable.svg_icon_voice_recording
            AudioRecorder.RecorderState.RECORDING -> R.drawable.svg_icon_voice_record_pause
            // While paused and playing back, the continue icon switches to its banned form; the
            // button below is also disabled by its enabled flag during playback.
            AudioRecorder.RecorderState.PAUSED -> {
                if (audioRecorder.playbackState == AudioRecorder.PlaybackState.PLAYING) R.drawable.svg_icon_voice_continue_ban
                else R.drawable.svg_icon_voice_continue
            }
        }

        Column(modifier = modifier.fillMaxSize().navigationBarsPadding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Row(modifier = Modifier.layoutInPlace(it == AudioRecorder.RecorderState.RECORDING).wrapContentSize().background(ThemeColors.backgroundColor(), RoundedCornerShape(24.dp)).padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically) {
                BreathingLight()
                Spacer(modifier = Modifier.width(5.dp))
                Text(text = stringResource(R.string.avatars_atrecording), style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400), color = ThemeColors.primaryTextColor(), fontSize = 12.sp)
            }
            Box(modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 40.dp), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The animation area is laid out while playing back or while recording, and
                    // each GIF inside is tied to one of those two conditions.
                    Box(modifier = Modifier.layoutInPlace(audioRecorder.playbackState == AudioRecorder.PlaybackState.PLAYING || it == AudioRecorder.RecorderState.RECORDING), contentAlignment = Alignment.TopStart) {
                        SubcomposeAsyncImage(voicePlaying, contentDescription = null, modifier = Modifier.fillMaxWidth().layoutInPlace(audioRecorder.playbackState == AudioRecorder.PlaybackState.PLAYING), success = { SubcomposeAsyncImageContent() }, contentScale = ContentScale.FillWidth)
                        SubcomposeAsyncImage(voiceRecording, contentDescription = null, modifier = Modifier.fillMaxWidth().layoutInPlace(it == AudioRecorder.RecorderState.RECORDING), success = { SubcomposeAsyncImageContent() }, contentScale = ContentScale.FillWidth)
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    // The play/pause button exists only in the paused state and toggles playback
                    // based on the current playbackState.
                    Image(painterResource(playIcon), contentDescription = null, modifier = Modifier.layoutInPlace(it == AudioRecorder.RecorderState.PAUSED).antiShakeClick {
                        if (audioRecorder.playbackState == AudioRecorder.PlaybackState.PLAYING) audioRecorder.pausePlayback()
                        else audioRecorder.startPlayback()
                    })
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                // Worked cases: paused and playing shows only the playback position; paused and
                // not playing shows the recorded duration, a divider and the fixed "03:00:00"
                // label; idle shows only the recorded duration.
                if (it == AudioRecorder.RecorderState.PAUSED && audioRecorder.playbackState == AudioRecorder.PlaybackState.PLAYING) {
                    Text(text = TimeUtils.formatMillis(audioRecorder.playbackPosition), style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400), color = ThemeColors.secondaryTextColor(), fontSize = 14.sp)
                }
                if (audioRecorder.playbackState != AudioRecorder.PlaybackState.PLAYING) {
                    Text(text = TimeUtils.formatMillis(audioRecorder.recordDuration), style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400), color = ThemeColors.secondaryTextColor(), fontSize = 14.sp)
                }
                if (it != AudioRecorder.RecorderState.IDLE && audioRecorder.playbackState != AudioRecorder.PlaybackState.PLAYING) {
                    Box(modifier = Modifier.padding(horizontal = 7.dp).width(1.dp).height(12.dp)
                        .background(ThemeColors.surfaceColor(), RoundedCornerShape(2.dp)), )
                    Text(text = "03:00:00", style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400), color = ThemeColors.secondaryTextColor(), fontSize = 14.sp)
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                // Delete and save share one condition: they appear only when paused and not
                // playing back.
                Image(painterResource(R.drawable.svg_icon_voice_delete), contentDescription = null, modifier = Modifier.layoutInPlace(it == AudioRecorder.RecorderState.PAUSED && audioRecorder.playbackState != AudioRecorder.PlaybackState.PLAYING).antiShakeClick {
                    stopAndNotify(audioRecorder, context)
                })
                // Taps pass the displayed state, so launchToggle acts on the state the user saw
                // rather than re-reading the recorder.
                Image(painterResource(img), contentDescription = null, modifier = Modifier.padding(horizontal = 48.dp).clickable(enabled = audioRecorder.playbackState != AudioRecorder.PlaybackState.PLAYING) {
                    launchToggle(scope, openSetting, it, context, audioRecorder)
                })
                Image(painterResource(R.drawable.svg_icon_voice_save), contentDescription = null,
                    modifier = Modifier.layoutInPlace(it == AudioRecorder.RecorderState.PAUSED && audioRecorder.playbackState != AudioRecorder.PlaybackState.PLAYING).clickable(enabled = audioRecorder.recordDuration > 3000L) {
                        launchSave(scope, showLoading, context, outputPath, audioRecorder, toCuttingPage)
                    })
            }
            Spacer(modifier = Modifier.height(12.dp))
            when (it) {
                AudioRecorder.RecorderState.IDLE -> {
                    Text(text = stringResource(R.string.avatars_recording), style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400), color = ThemeColors.primaryTextColor(), fontSize = 14.sp)
                }

                AudioRecorder.RecorderState.RECORDING -> {
                    // An empty Text keeps a line of the same style in place while recording,
                    // instead of leaving the slot empty.
                    Text(text = "", style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400), fontSize = 14.sp)
                }

                AudioRecorder.RecorderState.PAUSED -> {
                    // The argument 3 in this hint sits beside the 3000 threshold that also gates
                    // the save button.
                    if (audioRecorder.recordDuration <= 3000L) {
                        Text(text = stringResource(R.string.avatars_continuerecording, 3), style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400), color = ThemeColors.primaryTextColor(), fontSize = 14.sp)
                    }
                }
            }
        }
    }
}

/**
 * 切换录制/暂停/继续
 */
private fun launchToggle(
    scope: CoroutineScope,
    openSetting: MutableState<Boolean>,
    state: AudioRecorder.RecorderState,
    context: Context,
    audioRecorder: AudioRecorder
) {
    // The permission request and the recorder calls run on Dispatchers.IO; if permission is
    // denied, or externalCacheDir is null, no recorder call is made.
    scope.launch(Dispatchers.IO) {
        val hasPermission = PermissionChecker.requestPermission(checkCam = false, openSettingDialog = openSetting)
        if (hasPermission) {
            // State mapping: idle and paused both call startRecording with the cache directory,
            // and recording calls pauseRecording.
            when (state) {
                AudioRecorder.RecorderState.IDLE -> {
                    context.externalCacheDir?.let { audioRecorder.startRecording(context, it) }
                }

                AudioRecorder.RecorderState.RECORDING -> {
                    context.externalCacheDir?.let { audioRecorder.pauseRecording(it) }
                }

                AudioRecorder.RecorderState.PAUSED -> {
                    context.externalCacheDir?.let { audioRecorder.startRecording(context, it) }
                }
            }
        }
    }
}

/**
 * 保存
 */
private fun launchSave(
    scope: CoroutineScope,
    showLoading: MutableState<Boolean>,
    context: Context,
    outputPath: MutableState<String>,
    recorder: AudioRecorder,
    toCuttingPage: MutableState<Boolean>
) {
    // Runs on Dispatchers.IO; the loading flag is raised before any file work and lowered once
    // saveAudio returns, whatever its result.
    scope.launch(Dispatchers.IO) {
        showLoading.value = true
        // Files go into a temporary_audio folder under externalCacheDir; mkdirs creates it on
        // first use, and the file name comes from TimeUtils.makeAudioFileName.
        val temDir = File(context.externalCacheDir, "temporary_audio")
        temDir.mkdirs()
        val targetFile = File(temDir, TimeUtils.makeAudioFileName())
        try {
            targetFile.createNewFile()
        } catch (e: IOException) {
            showLoading.value = false
            ToastHelper.show(R.string.save_failed, context, ToastType.ERROR)
            return@launch
        }
        // The path is stored before saving, so it holds the new file's path whether or not
        // saveAudio succeeds.
        outputPath.value = targetFile.path
        val saveSuccess = recorder.saveAudio(targetFile, onStop = {})
        showLoading.value = false
        // Only on success is the cutting flag set, which makes the parent show the cutting view,
        // followed by saveRecording on the recorder.
        if (saveSuccess) {
            toCuttingPage.value = true
            recorder.saveRecording()
        } else {
            ToastHelper.show(R.string.save_failed, context, ToastType.ERROR)
        }
    }
}
/**
 * Called from the delete button; it stops the recorder and always shows the success toast
 * afterwards, since nothing is checked in between.
 */
private fun stopAndNotify(audioRecorder: AudioRecorder, context: Context) {
    audioRecorder.stopRecording()
    ToastHelper.show(R.string.audio_record_tx5, context, ToastType.SUCCESS)
}
