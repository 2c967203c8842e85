/*
 * Shows the result of a voice clone and lets the user save it. On entry it logs a finish event and
 * fills the file name, duration and detail labels from the holder's VoiceCloneInput. Next the user
 * can play or pause the recorded audio and rename the voice in a text field that is only enabled
 * in edit mode. The screen keeps its state in remembered MutableState holders, which are read and
 * written only through the small private helpers at the ends of the file. The save button passes
 * those holders to saveVoiceAndFinish, which stores a SharedVoices entry, logs an event, flags the
 * select screen for refresh and finishes the activity. The AudioPlayer is released when the page
 * leaves composition.
 */
package com.obvinix.ven.ui.aihuman.page

import android.content.Context
import android.os.Bundle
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
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.AudioPlayer
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.aihuman.SharedVoices
import com.obvinix.ven.ui.aihuman.VoiceCloneSelectActivity
import kotlinx.coroutines.delay
import unnamed.ContextUtils
import unnamed.DrawableRes
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.GsonProvider
import unnamed.LocalHolder
import unnamed.MediaValidator
import unnamed.PageHeader
import unnamed.StringResources
import unnamed.ThemeColors
import unnamed.TimeUtils
import unnamed.VenAppTheme
import unnamed.VoiceCloneInput

/**
 * Writes the holder directly. setTimeLabel delegates here, and writing the value makes composables
 * that read it recompose.
 */
private fun setStringState(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Forwarder to setDetailValue, defined near the end of the file. The detail value is never shown
 * on screen; it is only sent as an event label when saving.
 */
private fun setDetailText(state: MutableState<String>, value: String) =
    setDetailValue(state, value)

private fun updateFileName(state: MutableState<String>, value: String) =
    setFileNameText(state, value)

/**
 * Reads the edit-mode flag. Inside the page it is called with the local state that has the same
 * name, as isEditing(isEditing).
 */
private fun isEditing(state: MutableState<Boolean>) = getEditingFlag(state)

private fun applyEditingFlag(state: MutableState<Boolean>, flag: Boolean) =
    setEditingFlag(state, flag)

private fun setTimeLabel(state: MutableState<String>, value: String) =
    setStringState(state, value)

@Composable
fun VoiceClonePreviewPage() {
    val context = LocalContext.current
    // Starts as a default voice name, formatted from avatars_voicetone with
    // DataHelper.getVoiceNameNum. The text field edits this value, and it is the name that gets
    // saved.
    val toneText = remember {
        mutableStateOf(
            context.getString(
                StringResources.avatars_voicetone,
                DataHelper.getVoiceNameNum(context)
            )
        )
    }
    // Edit mode decides whether the name field is enabled, and it also keys the focus effect
    // further down.
    val isEditing = remember { mutableStateOf(false) }
    // These three labels start empty and are filled once by the entry LaunchedEffect.
    val timeText = remember { mutableStateOf("") }
    val detailText = remember { mutableStateOf("") }
    val fileNameText = remember { mutableStateOf("") }
    val gradient = Brush.horizontalGradient(
        listOf(
            ThemeColors.gradientStart,
            ThemeColors.gradientEnd
        )
    )
    // Remembered so that a single player lasts across recompositions. It is released in the
    // DisposableEffect below.
    val audioPlayer = remember { AudioPlayer(context) }
    val voiceInput = LocalHolder.current
    // Chosen from the player state at composition time: PLAYING shows svg_icon_voice_play, and
    // every other state shows svg_icon_voice_pause.
    val playIcon = if (audioPlayer.state == AudioPlayer.PlaybackState.PLAYING) {
        DrawableRes.svg_icon_voice_play
    } else {
        DrawableRes.svg_icon_voice_pause
    }
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so it runs once each time the page enters composition.
    LaunchedEffect(Unit) {
        val bundle = Bundle().apply {
            putString("Label1", "None")
        }
        EventTracker.logEventWithBundle(context, "Avatar_voiceclone_finish", bundle)
        // The duration and file name both come from audioPath.
        val duration = MediaValidator.getDuration(voiceInput.audioPath)
        updateFileName(fileNameText, FileUtils.getFileName(voiceInput.audioPath))

        // A null duration falls back to the fixed "00:00:00" label.
        setTimeLabel(timeText, duration?.let {
            TimeUtils.formatMillis(it)
        } ?: "00:00:00")
        // For the "audio" media type the detail is the duration of mediaPath in whole seconds,
        // using integer division, so 12750 ms gives "12s" and a null duration gives "0s". Any
        // other media type shows the formatted file size instead.
        val detail = if (voiceInput.mediaType == "audio") {
            // This inner duration shadows the outer one and measures mediaPath rather than
            // audioPath.
            val duration = MediaValidator.getDuration(voiceInput.mediaPath)
            "${(duration ?: 0) / 1000}s"
        } else {
            GsonProvider.formatSize(FileUtils.getFileSize(voiceInput.mediaPath))
        }
        setDetailText(detailText, detail)
    }
    // Releases the player when the page is disposed, so playback does not outlive the screen.
    DisposableEffect(Unit) {
        onDispose {
            audioPlayer.release()
        }
    }
    val focusManager = LocalFocusManager.current
    // Read once per composition and shown as the title of the audio row.
    val fileNameTxtPrev = getFileNameText(fileNameText)
    // Restarts whenever the flag changes value. The field's enabled flag is bound to the same
    // state, and the 100 ms delay gives the recomposition that enables it time to run before focus
    // is requested.
    LaunchedEffect(isEditing(isEditing)) {
        if (isEditing(isEditing)) {
            delay(100)
            focusRequester.requestFocus()
        }
    }
    // Tapping anywhere on the page leaves edit mode through clearFocusIfEditing. Outside edit mode
    // the tap has no effect.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .antiShakeClick {
                clearFocusIfEditing(focusManager, isEditing)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PageHeader(false)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 8.dp)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(StringResources.avatars_continuerecording2),
                color = ThemeColors.textPrimary,
                fontSize = 16.sp,
                style = VenAppTheme.defaultTextStyle.copy(
                    fontWeight = FontWeight.W600
                )
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = stringResource(StringResources.avatars_entireproduct),
                color = ThemeColors.textSecondary,
                fontSize = 12.sp,
                style = VenAppTheme.defaultTextStyle.copy(
                    fontWeight = FontWeight.W400
                )
            )
            Spacer(Modifier.height(42.dp))
            Text(
                text = stringResource(StringResources.avatars_listenvice),
                color = ThemeColors.textSecondary,
                fontSize = 12.sp,
                style = VenAppTheme.defaultTextStyle.copy(
                    fontWeight = FontWeight.W400
                )
            )
            Spacer(Modifier.height(16.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A 64 dp tile whose centered icon toggles playback.
                Box(
                    Modifier
                        .size(64.dp)
                        .background(ThemeColors.surfaceVariant, RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painterResource(playIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .antiShakeClick {
                                togglePlayback(audioPlayer, voiceInput)
                            }
                    )
                }
                Spacer(Modifier.width(12.dp))
                // Stacks the file name at the top and the time label at the bottom of the 64 dp
                // row.
                Box(
                    modifier = Modifier
                        .fillMaxSize().padding(vertical = 6.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = fileNameTxtPrev,
                        color = ThemeColors.textPrimary,
                        fontSize = 14.sp,
                        style = VenAppTheme.defaultTextStyle.copy(
                            fontWeight = FontWeight.W500
                        )
                    )
                    Text(
                        text = if (audioPlayer.state == AudioPlayer.PlaybackState.IDLE) {
                            getTimeText(timeText)
                        } else {
                            TimeUtils.formatMillis(audioPlayer.position)
                        },
                        modifier =
                            Modifier
                                .align(Alignment.BottomStart),
                        color = ThemeColors.textHint,
                        fontSize = 12.sp,
                        style = VenAppTheme.defaultTextStyle.copy(
                            fontWeight = FontWeight.W400
                        )
                    )
                }
            }

            Spacer(Modifier.height(24.dp))
            Text(
                stringResource(StringResources.avatars_naming),
                color = ThemeColors.textPrimary,
                fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle.copy(
                    fontWeight = FontWeight.W500
                )
            )
            Spacer(Modifier.height(16.dp))

            // The field value is created once with the cursor at the end of the initial name.
            // onValueChange also writes toneText, so the saved name follows each accepted edit
            // while the field keeps its own cursor and composition.
            val nameText = getToneText(toneText)
            var textFieldValue by remember {
                mutableStateOf(
                    TextFieldValue(
                        text = nameText,
                        selection = TextRange(nameText.length) // 光标放到最后
                    )
                )
            }

            TextField(
                textFieldValue,
                onValueChange = {
                    if (it.text.length <= 30) {
                        textFieldValue = it
                        setNameText(toneText, it.text)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            // When the field gains focus, the cursor moves to the end of the
                            // current name.
                            textFieldValue =
                                textFieldValue.copy(
                                    selection = TextRange(
                                        getToneText(
                                            toneText
                                        ).length
                                    )
                                )
                        }
                    },
                readOnly = false,
                enabled = getEditingFlag(isEditing),
                textStyle = TextStyle(
                    color = ThemeColors.textPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400
                ),
                leadingIcon = {},
                trailingIcon = {
                    Image(
                        painterResource(DrawableRes.svg_icon_voice_name_edit),
                        contentDescription = null,
                        Modifier.antiShakeClick {
                            // Toggles edit mode. Turning it on also triggers the delayed focus
                            // request above.
                            applyEditingFlag(isEditing, !isEditing(isEditing))
                        }
                    )
                },
                singleLine = true,
                shape = MaterialTheme.shapes.small.copy(
                    topStart = CornerSize(8.dp),
                    topEnd = CornerSize(8.dp),
                    bottomEnd = CornerSize(8.dp),
                    bottomStart = CornerSize(8.dp)
                ),
                colors =
                    TextFieldDefaults.colors(
                        focusedTextColor = ThemeColors.textPrimary,
                        unfocusedTextColor = ThemeColors.textPrimary,
                        focusedContainerColor = ThemeColors.fieldContainer,
                        unfocusedContainerColor = ThemeColors.fieldContainer,
                        disabledContainerColor = ThemeColors.fieldContainer,
                        cursorColor = ThemeColors.textPrimary,
                        focusedIndicatorColor = ThemeColors.fieldIndicator,
                        unfocusedIndicatorColor = ThemeColors.fieldIndicator,
                        disabledIndicatorColor = ThemeColors.fieldIndicator
                    )
            )


            // Weighted spacer that pushes the save button to the bottom of the column.
            Spacer(Modifier.weight(1f))

            Box(
                Modifier.antiShakeClick {
                    // Saves the voice under the current name and closes the page.
                    saveVoiceAndFinish(voiceInput, context, toneText, detailText)
                }
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(gradient, RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(StringResources.avatars_process),
                    modifier = Modifier.align(Alignment.Center),
                    color = ThemeColors.textPrimary,
                    fontSize = 16.sp,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W600
                    ),
                    textAlign = TextAlign.Center
                )
            }

            // Keeps 20 dp of space above the system navigation bar.
            Spacer(Modifier.navigationBarsPadding().height(20.dp))
        }
    }
}

/**
 * Getter and setter pairs over the page's MutableState holders. Reading a value inside a
 * composable subscribes it to changes.
 */
private fun getToneText(toneText: MutableState<String>) = toneText.value

private fun getDetailValue(detailText: MutableState<String>) = detailText.value

private fun setDetailValue(detailText: MutableState<String>, value: String) {
    detailText.value = value
}

private fun getFileNameText(fileNameText: MutableState<String>) = fileNameText.value

private fun setFileNameText(fileNameText: MutableState<String>, value: String) {
    fileNameText.value = value
}

private fun setNameText(toneText: MutableState<String>, value: String) {
    toneText.value = value
}

/**
 * Acts only in edit mode: it clears focus and turns the edit flag off. Outside edit mode focus is
 * left as it is.
 */
private fun clearFocusIfEditing(
    focusManager: FocusManager,
    isEditing: MutableState<Boolean>
) {
    if (isEditing(isEditing)) {
        focusManager.clearFocus()
        applyEditingFlag(isEditing, false)
    }
}

private fun getEditingFlag(state: MutableState<Boolean>) = state.value

private fun setEditingFlag(state: MutableState<Boolean>, flag: Boolean) {
    state.value = flag
}

private fun getTimeText(timeText: MutableState<String>) = timeText.value

/**
 * From IDLE it starts playing audioPath, and a null path does nothing. Every other state, not only
 * PLAYING, calls pause.
 */
private fun togglePlayback(audioPlayer: AudioPlayer, voiceInput: VoiceCloneInput) {
    if (audioPlayer.state == AudioPlayer.PlaybackState.IDLE
    ) {
        voiceInput.audioPath?.let { audioPlayer.play(it) }
    } else {
        audioPlayer.pause()
    }
}

/**
 * A null voiceId, audioPath or previewUrl is stored as an empty string, and the name is taken from
 * the current toneText. Saving happens before the event is logged, the refresh flag is set before
 * the activity finishes, and if no activity can be found from the context the page stays open.
 */
private fun saveVoiceAndFinish(
    voiceInput: VoiceCloneInput,
    context: Context,
    toneText: MutableState<String>,
    detailText: MutableState<String>,
) {
    val voices = SharedVoices(
        voiceId = voiceInput.voiceId ?: "",
        voiceName = getToneText(toneText),
        sourceAudioPath = voiceInput.audioPath ?: "",
        isClone = true,
        previewAudioPath = voiceInput.previewUrl ?: ""
    )
    DataHelper.saveMyVoice(context, voices)
    val bundle = Bundle().apply {
        // Label1 is the media type and Label2 is the detail computed on entry, such as "12s" or a
        // formatted size.
        putString("Label1", voiceInput.mediaType)
        putString("Label2", getDetailValue(detailText))
    }
    EventTracker.logEventWithBundle(context, "Avatar_voiceclone_audio", bundle)
    VoiceCloneSelectActivity.setShouldFinish(true)
    ContextUtils.findActivity(context)?.finish()
}
