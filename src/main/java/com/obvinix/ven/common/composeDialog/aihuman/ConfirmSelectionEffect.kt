/*
 * Copies the voice picked in the sheet into the shared digital-human state, then hides the sheet.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.aihuman.SharedVoices
import kotlinx.coroutines.CoroutineScope
import unnamed.DigitalHumanState

@OptIn(ExperimentalMaterial3Api::class)
class ConfirmSelectionEffect(
    private val digitalHumanState: DigitalHumanState,
    private val selectedVoice: MutableState<SharedVoices?>,
    private val sheetState: SheetState
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The state is assigned before hiding, so the choice is kept even if the hide animation is
        // cancelled; a null selection clears voices.
        digitalHumanState.voices.value = selectedVoice.value
        sheetState.hide()
    }


}
