/*
 * A click callback that marks a voice as selected and sets the visible flag to true.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.aihuman.SharedVoices

class SelectVoiceAction(
    private val selectedVoice: MutableState<SharedVoices?>,
    private val voices: SharedVoices,
    private val visible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectVoice()
    }

    fun selectVoice() {
        // Both writes go to Compose state, so readers recompose with the new voice and the raised
        // flag.
        selectedVoice.value = voices
        visible.value = true
    }
}
