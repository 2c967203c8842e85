/*
 * Puts the shared DigitalHumanState back to its starting values when the owning composable leaves
 * composition. It also deletes the temporary_audio entry under the external cache directory, so
 * values and recordings from one visit don't carry into the next.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import unnamed.DigitalHumanState
import unnamed.FileUtils
import java.io.File

class AiHumanSubBtnDisposeEffect(
    private val state: DigitalHumanState,
    private val context: Context
) : DisposableEffectResult {
    override fun dispose() {
        state.typedScript.value = ""
        state.photoPath.value = ""
        state.language.value = ""
        state.scriptText.value = ""
        state.audioPath.value = ""
        state.style.value = ""
        state.speakerName.value = ""
        state.selectedVoiceIndex.intValue = 0
        // Tab 1 is the starting tab, and PrepareAiHumanConfigContinuation maps any tab other than
        // 0 to the no_paste mode.
        state.selectedTab.intValue = 1
        state.durationMicros.longValue = 0L
        state.isLoading.value = false
        state.isPlaying.value = false
        FileUtils.delete(File(context.externalCacheDir, "temporary_audio"))
    }
}
