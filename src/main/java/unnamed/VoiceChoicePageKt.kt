/*
 * Renders a full-screen voice-input page whose mode is the current step in a shared voice state
 * from a composition local: 0 for text, 1 for recorded audio, 2 for imported audio and 3 for a
 * list pick. The header's done button logs an analytics bundle, then builds a result Intent tagged
 * with the step. Steps 0 and 3 return it at once. Steps 1 and 2 first trim the chosen audio
 * between the state's start and end times on an IO coroutine, then return the trimmed path. Below
 * the header, step 1 shows the record-and-cut view and every other step shows ChoiceView.
 */
package unnamed

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.ui.aihuman.view.AudioRecordAndCuttingView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * resultLauncher is not used here; it is only passed to ChoiceView. The two titles are passed to
 * the body views and default to empty strings.
 */
@Composable
fun VoiceChoicePage(
    resultLauncher: ActivityResultLauncher<Intent>,
    recordTitle: String = "",
    choiceTitle: String = ""
) {
    // Every step decision and every path below is read from this one shared state, so the page
    // must sit under a provider of VoiceChoiceCompositionLocals.
    val voiceState = VoiceChoiceCompositionLocals.localVoiceState().current
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Set to true only on the two trimming branches, so the shared finish code at the end of the
    // click handler skips them and their coroutine finishes the activity instead.
    val isProcessing = remember { mutableStateOf(false) }
    // Loading-dialog flag: the trimming coroutines set it to true before the cut and back to false
    // after it, whether or not the cut succeeds.
    val progressVisible = rememberLoadingDialog()
    // Decides the button's gradient and whether a click does anything. It starts false.
    val confirmEnable = remember {
        mutableStateOf(false)
    }
    // Reruns whenever the step or any watched text or path changes, so the button follows the
    // user's edits.
    LaunchedEffect(
        voiceState.currentStep,
        voiceState.inputText.value,
        voiceState.importPath.value,
        voiceState.recordOkPath.value,
        voiceState.listOkPath.value
    ) {
        // Steps 0 to 3 assign the flag from their own input. Any other step keeps whatever value
        // it last had.
        when (voiceState.currentStep) {
            0 -> confirmEnable.value = voiceState.inputText.value.isNotBlank()
            1 -> confirmEnable.value = voiceState.recordOkPath.value.isNotBlank()
            2 -> confirmEnable.value = voiceState.importPath.value.isNotBlank()
            3 -> confirmEnable.value = voiceState.listOkPath.value.isNotBlank()
        }
    }
    // Page layout: a 48dp header bar under the status bar, then the animated body for the current
    // step.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeColors.pageBackground()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The close icon, title and done button are aligned start, center and end inside one box,
        // so they can overlap on narrow screens instead of wrapping.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(start = 12.dp)
                .height(48.dp)
        ) {
            Image(painterResource(DrawableRes.svg_icon_close_white),
                contentDescription = "finish",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .antiShakeClick {
                        // Closes without calling setResult, so the caller gets no result from this
                        // page. If no activity is found from the context, the call is skipped.
                        findActivity(context)?.finish()
                    })
            Text(
                text = stringResource(StringResources.avatars_enterscript),
                modifier = Modifier.align(Alignment.Center),
                style = defaultTextStyle,
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                color = Color.White
            )

            // next
            Box(
                Modifier
                    .padding(end = 12.dp)
                    .background(
                        Brush.horizontalGradient(
                            if (confirmEnable.value) listOf(Color(0xFF9B64FF), Color(0xFF712FE7))
                            else listOf(Color(0x809B64FF), Color(0x80712FE7))
                        ),
                        RoundedCornerShape(8.dp)
                    )
                    .align(Alignment.CenterEnd)
                    .antiShakeClick {
                        // A disabled button still receives clicks, so this guard is what makes it
                        // inert.
                        if (!confirmEnable.value) return@antiShakeClick
                        // Builds the analytics value for each step. Step 0 gives the text length
                        // ("hello" gives "5"). Step 1 gives the trimmed span: start 2500 and end
                        // 12800 give (12800-2500)/1000 = 10 by integer division, so "10s". Step 2
                        // gives the JSON-encoded file name. Other steps give "".
                        val labelValue = when (voiceState.currentStep) {
                            0 -> voiceState.inputText.value.length.toString()
                            1 -> {
                                ((voiceState.endTime.longValue - voiceState.startTime.longValue)/1000).toString()+"s"
                            }
                            2 -> {
                                JsonHelper.toJson(FileUtils.getFileName(voiceState.importPath.value))
                            }
                            3 -> {
                                ""
                            }
                            else -> {
                                ""
                            }
                        }
                        // The key depends on the step: 0→Label1, 1→Label2, 2→Label3. Step 3 falls
                        // into else and reuses Label1 with an empty value.
                        val bundle = Bundle().apply {
                            putString(
                                when (voiceState.currentStep) {
                                    0 -> "Label1"
                                    1 -> "Label2"
                                    2 -> "Label3"
                                    else -> "Label1"
                                }, labelValue
                            )
                        }
                        // This event is logged before any validation below, so a click rejected by
                        // the step 0 length check is still recorded.
                        EventTracker.logEventWithBundle(context, "Avatar_Text_Import", bundle)
                        val intent = Intent()
                        // The caller tells result kinds apart by this "type" extra; the extras
                        // that follow depend on it.
                        intent.putExtra("type", voiceState.currentStep)
                        when (voiceState.currentStep) {
                            0 -> {
                                isProcessing.value = false
                                intent.putExtra("text", voiceState.inputText.value)
                                // Text shorter than 5 characters shows an error toast and returns
                                // before setResult, so "abcd" leaves the page open. The "text"
                                // extra is already on the intent, but that intent is discarded.
                                if (voiceState.inputText.value.length < 5) {
                                    val msg =
                                        context.getString(StringResources.avatars_character100, 5)
                                    ToastHelper.show(msg, context, ToastType.ERROR)
                                    return@antiShakeClick
                                }
                            }
                            1 -> {
                                isProcessing.value = true
                                // Trimming runs off the main thread. The click handler returns
                                // right away, and the isProcessing check at its end stops a
                                // duplicate finish.
                                coroutineScope.launch(Dispatchers.IO) {
                                    progressVisible.value = true
                                    // File extension lower-cased for the output name: "take.M4A"
                                    // gives "m4a", and a path with no dot gives "".
                                    val format =
                                        voiceState.recordOkPath.value.substringAfterLast('.', "").lowercase()
                                    // The output folder is created under the app's external cache
                                    // on every run, and mkdirs is a no-op when the folder already
                                    // exists.
                                    val cachePath =
                                        File(context.externalCacheDir, "temporary_audio").apply {
                                            mkdirs()
                                        }.absolutePath
                                    val newPath =
                                        File(cachePath, TimeUtils.makeAudioFileNameWithExtension(format)).absolutePath
                                    // The start and end values are converted with
                                    // TimeUtils.formatHms before being handed to the trimmer as
                                    // in/out time strings.
                                    val startTime = TimeUtils.formatHms(voiceState.startTime.longValue)
                                    val endTime = TimeUtils.formatHms(voiceState.endTime.longValue)
                                    // Returns the output description as a string. A blank result,
                                    // or one for which MediaValidator finds no duration, counts as
                                    // failure below.
                                    val cutInfo = FfmpegClipper.trimAudio(
                                        audioPath = voiceState.recordOkPath.value,
                                        outputPath = newPath,
                                        startTime = startTime,
                                        endTime = endTime
                                    )
                                    progressVisible.value = false
                                    // The duration is converted with TimeUtils.toSeconds, then
                                    // bucketed for Label2. It is logged whether or not the cut
                                    // succeeded.
                                    val bundle = Bundle().apply {
                                        putString("Label1", "record_cut")
                                        val time =
                                            TimeUtils.toSeconds(voiceState.endTime.longValue - voiceState.startTime.longValue)
                                        val timeLabel = EventTracker.getVideoLengthBucket(time.toInt())
                                        putString("Label2", timeLabel)
                                    }
                                    EventTracker.logEventWithBundle(context, "Avatar_Songcut", bundle)
                                    // On failure the page stays open with the error toast, the raw
                                    // trimmer output is printed, and no result is set.
                                    if (cutInfo.isBlank() || MediaValidator.getDuration(cutInfo) == null) {
                                        println("裁剪失败："+cutInfo)
                                        ToastHelper.showRes(
                                            StringResources.cut_audio_fail,
                                            context,
                                            ToastType.ERROR
                                        )
                                        return@launch
                                    }
                                    // Setting the result and finishing are switched back to the
                                    // main thread.
                                    withContext(Dispatchers.Main) {
                                        // Returns both the untrimmed source ("originPath") and the
                                        // trimmed file ("path") so the caller can use either.
                                        intent.putExtra("originPath", voiceState.recordOkPath.value)
                                        intent.putExtra("path", cutInfo)
                                        getActivity(context)?.setResult(
                                            RESULT_OK,
                                            intent
                                        )
                                        getActivity(context)?.finish()
                                    }
                                }
                            }
                            2 -> {
                                // confirmEnable already blocks a blank import path on this step,
                                // so this toast is a second check with a fixed message.
                                if (voiceState.importPath.value.isBlank()) {
                                    ToastHelper.show(
                                        "请选择音频文件",
                                        context,
                                        ToastType.ERROR
                                    )
                                    return@antiShakeClick
                                }
                                isProcessing.value = true

                                // Same trim pipeline as step 1, but it reads importPath and tags
                                // the event "audio_cut".
                                coroutineScope.launch(Dispatchers.IO) {
                                    progressVisible.value = true
                                    val format =
                                        voiceState.importPath.value.substringAfterLast('.', "").lowercase()
                                    val cachePath =
                                        File(context.externalCacheDir, "temporary_audio").apply {
                                            mkdirs()
                                        }.absolutePath
                                    val newPath =
                                        File(cachePath, TimeUtils.makeAudioFileNameWithExtension(format)).absolutePath
                                    val startTime = TimeUtils.formatHms(voiceState.startTime.longValue)
                                    val endTime = TimeUtils.formatHms(voiceState.endTime.longValue)
                                    val cutInfo = FfmpegClipper.trimAudio(
                                        audioPath = voiceState.importPath.value,
                                        outputPath = newPath,
                                        startTime = startTime,
                                        endTime = endTime
                                    )
                                    progressVisible.value = false
                                    val bundle = Bundle().apply {
                                        putString("Label1", "audio_cut")
                                        val time =
                                            TimeUtils.toSeconds(voiceState.endTime.longValue - voiceState.startTime.longValue)
                                        val timeLabel = EventTracker.getVideoLengthBucket(time.toInt())
                                        putString("Label2", timeLabel)
                                    }
                                    EventTracker.logEventWithBundle(context, "Avatar_Songcut", bundle)
                                    // Same failure rule as step 1, without the debug print.
                                    if (cutInfo.isBlank() || MediaValidator.getDuration(cutInfo) == null) {
                                        ToastHelper.showRes(
                                            StringResources.cut_audio_fail,
                                            context,
                                            ToastType.ERROR
                                        )
                                        return@launch
                                    }
                                    // The success handoff mirrors step 1, with importPath as the
                                    // origin.
                                    withContext(Dispatchers.Main) {
                                        intent.putExtra("originPath", voiceState.importPath.value)
                                        intent.putExtra("path", cutInfo)
                                        getActivity(context)?.setResult(
                                            RESULT_OK,
                                            intent
                                        )
                                        getActivity(context)?.finish()
                                    }
                                }

                            }
                            // A list pick needs no processing. Path, display name and event name
                            // go straight into the result.
                            3 -> {
                                isProcessing.value = false
                                intent.putExtra("path", voiceState.listOkPath.value)
                                intent.putExtra("name", voiceState.listOkName.value)
                                intent.putExtra("eventname", voiceState.listOkEventName.value)
                            }
                        }
                        // Only steps 0 and 3 reach this point with isProcessing false. It is also
                        // false for any step outside 0–3, which then returns an intent carrying
                        // only "type".
                        if (!isProcessing.value) {
                            getActivity(context)?.setResult(
                                RESULT_OK,
                                intent
                            )
                            getActivity(context)?.finish()
                        }
                    }) {
                // The label is drawn in white at both enabled and disabled states; only the
                // background alpha changes.
                Text(
                    text = stringResource(StringResources.avatars_done),
                    modifier = Modifier.padding(
                        horizontal = 10.dp,
                        vertical = 5.dp
                    ),
                    fontSize = 12.sp,
                    style = defaultTextStyle,
                    color = Color.White,
                    fontWeight = FontWeight(400),
                )
            }
        }
        // Animates between bodies when the step changes. The value is captured in it so the
        // outgoing content keeps its own step during the transition.
        AnimatedContent(voiceState.currentStep) {
            when (it) {
                // The recording view receives recordTitle. It is assumed to fill recordOkPath and
                // the start and end times that the done button reads, since this page never sets
                // them.
                1 -> AudioRecordAndCuttingView(
                    Modifier.padding(top = 40.dp, bottom = 53.dp),
                    recordTitle

                )
                // Steps 0, 2 and 3 all render the same choice view, with the launcher and
                // choiceTitle.
                2 -> ChoiceView(resultLauncher, choiceTitle)
                else -> ChoiceView(resultLauncher, choiceTitle)
            }
        }
    }
}
