/*
 * Validates the avatar inputs, showing a warning toast and returning at the first failing check.
 * Otherwise it builds an AiHumanConfigModel and launches GenerateAvatarAction in the caller's
 * scope. Checks run in order: text length, image presence, then fields for the selected mode. The
 * launch is not awaited, so this returns as soon as the background job starts.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DigitalHumanState
import unnamed.StringResources
import unnamed.ToastHelper
import unnamed.ToastType
import kotlin.math.roundToLong

suspend fun SubmitAvatarAction(
    state: DigitalHumanState,
    context: Context,
    submitting: MutableState<Boolean>,
    petMode: MutableIntState,
    scope: CoroutineScope,
    viewModel: AiHumanViewModel?,
    loadingDialog: LoadingDialogViewModel?,
    showProgress: Boolean,
    durationState: MutableLongState
) {
    // Text input max length check
    if (state.typedScript.value.length > 150) {
        // A text of 151 characters is rejected here in every mode, because the length check comes
        // before the mode switch.
        val msg = context.getString(StringResources.maxpropmt)
        ToastHelper.show(msg, context, ToastType.WARNING)
        return
    }

    // Image must be selected
    if (state.photoPath.value.isBlank()) {
        val msg = context.getString(StringResources.avatars_no_image)
        ToastHelper.show(msg, context, ToastType.WARNING)
        return
    }

    // Validations for the selected input mode
    when (state.selectedVoiceIndex.intValue) {
        0 -> {
            if (state.typedScript.value.isBlank()) {
                val msg = context.getString(StringResources.please_input_your_text)
                ToastHelper.show(msg, context, ToastType.WARNING)
                return
            }
            // Mode 0 also needs a voice with a non-blank preViewUrl. A null voice makes the
            // expression null, so it fails this check too.
            if (state.voices.value?.preViewUrl.isNullOrBlank()) {
                val msg = context.getString(StringResources.please_input_your_voice)
                ToastHelper.show(msg, context, ToastType.WARNING)
                return
            }
        }

        else -> {
            // Every other mode, including 1, 2 and 3, needs a non-blank audio path instead.
            if (state.audioPath.value.isBlank()) {
                val msg = context.getString(StringResources.please_input_your_voice2)
                ToastHelper.show(msg, context, ToastType.WARNING)
                return
            }
        }
    }


        // This is reset to false only after all checks pass. An early return leaves submitting
        // unchanged.
        submitting.value = false


        // An exception from building the config or calling launch is captured here and not
        // rethrown to the caller.
        runCatching {
            // Build the generation config
            val config = AiHumanConfigModel().apply {
                pets = if (petMode.intValue == 0) "0" else "1"
                // Float division followed by roundToLong rounds halves up, so 2,500,000 gives 2.5
                // and then 3.
                time = (state.durationMicros.longValue / 1000000f).roundToLong()
                mode = if (state.selectedTab.intValue == 0) "do_paste" else "no_paste"
                // The this qualifier targets the config's scope property. Unqualified, scope would
                // resolve to the CoroutineScope parameter.
                this.scope = state.speed.doubleValue
            }

            scope.launch(Dispatchers.Default) {
                GenerateAvatarAction(
                    state,
                    viewModel,
                    context,
                    loadingDialog,
                    showProgress,
                    config,
                    durationState
                )
            }
        }

}
