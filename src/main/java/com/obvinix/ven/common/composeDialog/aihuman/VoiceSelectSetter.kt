/*
 * Wraps a MutableState as a plain (SharedVoices) -> Unit callback: invoking it stores the voice as
 * selected, replacing any earlier choice.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.aihuman.SharedVoices

class VoiceSelectSetter(
    private val selectedState: MutableState<SharedVoices?>
): (SharedVoices) -> Unit {

    override fun invoke(selectedVoice: SharedVoices) {
        selectVoice(selectedVoice)
    }

    private fun selectVoice(selectedVoice: SharedVoices){
        selectedState.value = selectedVoice
    }
}
