/*
 * Works as a plain click callback: it deletes the given voice from the stored personal voices
 * through DataHelper, then reloads that list into Compose state.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.aihuman.SharedVoices

class SaveVoiceAction(
    private val context: Context,
    private val voices: SharedVoices,
    private val voiceList: MutableState<List<SharedVoices>>,
) : () -> Unit {
    override fun invoke() {
        saveAndReload()
    }

    fun saveAndReload() {
        DataHelper.deleteMyVoice(context, voices)
        // Reloading after the delete makes the UI show the stored list rather than a locally
        // edited copy.
        voiceList.value = DataHelper.getMyVoiceList(context)
    }

}
