/*
 * Renders one row of a voice list as a composable item lambda, taking the voice at the given index
 * and handing it, with the shared player and states, to MyVoiceSwipeableView.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.media3.exoplayer.ExoPlayer
import com.obvinix.ven.model.aihuman.SharedVoices

class VoiceItemContent(
    val voices: List<SharedVoices>,
    val player: ExoPlayer,
    val currentState: MutableState<Boolean>,
    val selectedState: MutableState<SharedVoices?>,
    val context: Context,
    val voiceSelectRefresh: MutableState<Boolean>,
    val saveState: MutableState<List<SharedVoices>>,
    val voiceSelectState: MutableState<SharedVoices?>,
): @Composable (LazyItemScope, Int) -> Unit{

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val voice = voices[index]
        // Highlighted only when the selected state equals this voice by SharedVoices equality.
        val isSelected = selectedState.value == voice
        // Remembered per context and voice so the same save callback survives recomposition.
        val onSave = remember(context, voice) {
            SaveVoiceAction(context, voice, saveState)::saveAndReload
        }
        val onSelect = remember(voice, voiceSelectRefresh) {
            SelectVoiceAction(voiceSelectState, voice, voiceSelectRefresh)::selectVoice
        }
        // One setter per state object, reused across the row's recompositions.
        val setSelectedVoice = remember(selectedState) {
            VoiceSelectSetter(selectedState)
        }
        MyVoiceSwipeableView(
            player,
            currentState,
            index,
            voice,
            isSelected,
            onSelect,
            onSave,
            setSelectedVoice
        )
    }
}
