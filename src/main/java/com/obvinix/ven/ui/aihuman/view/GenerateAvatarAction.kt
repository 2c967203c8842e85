/*
 * Shows the loading dialog on the main thread, then starts generation with one of three view-model
 * requests, chosen from selectedVoiceIndex and the chosen voice. When viewModel is null, every
 * request is skipped by the safe call, though the loading dialog has already been shown.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import androidx.compose.runtime.MutableLongState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DigitalHumanState

suspend fun GenerateAvatarAction(
    state: DigitalHumanState,
    viewModel: AiHumanViewModel?,
    context: Context,
    loadingDialog: LoadingDialogViewModel?,
    showProgress: Boolean,
    config: AiHumanConfigModel,
    durationState: MutableLongState
) {
    withContext(Dispatchers.Main) {
        ShowLoadingContinuation(loadingDialog, context, state)
    }
    if (state.selectedVoiceIndex.intValue == 0) {
        // In mode 0, a voice marked isMyVoice is synthesized from its preViewUrl. Any other voice
        // goes through cloneVoiceWithAudio, with missing ids sent as empty strings.
        if (state.voices.value?.isMyVoice == true) {
            viewModel?.synthesizeSpeech(
                context, state.voices.value?.preViewUrl, state.typedScript.value
            )
        } else {
            viewModel?.cloneVoiceWithAudio(
                context,
                state.typedScript.value,
                state.voices.value?.voiceId ?: "",
                state.voices.value?.publicUserId ?: ""
            )
        }
    } else {
        // Other modes submit only when loadingDialog is non-null, because submitTask takes it as a
        // required argument. The click time is saved just before the call.
        loadingDialog?.let { loading ->
            DataHelper.saveFunClickTime(context)
            viewModel?.submitTask(
                context = context,
                imageUri = state.photoPath.value,
                script = state.audioPath.value,
                audioUri = "",
                loadingDialog = loading,
                showProgress = showProgress,
                duration = config.time ?: 0L,
                hasAudio = state.selectedVoiceIndex.intValue == 3,
                recordingTime = durationState.longValue.toInt()
            )
        }
    }
}
