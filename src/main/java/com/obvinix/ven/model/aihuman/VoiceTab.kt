/*
 * One tab of the voice picker: its voices and its title in every language. voices and title are
 * the names the picker sheet reads.
 */
package com.obvinix.ven.model.aihuman

import androidx.annotation.Keep
import com.obvinix.ven.model.newMaterial.Translation

@Keep
data class VoiceTab(
    val list: List<SharedVoices> = emptyList(),
    val tabName: Translation? = null,
) {
    val voices: List<SharedVoices> get() = list
    val title: String get() = tabName?.lang?.getTransByLanguage() ?: ""
}
