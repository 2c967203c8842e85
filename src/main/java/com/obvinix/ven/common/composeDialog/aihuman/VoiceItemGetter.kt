/*
 * Maps a voice index to a content type for a lazy list.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import com.obvinix.ven.model.aihuman.SharedVoices

class VoiceItemGetter(private val voices: List<SharedVoices>): (Int) -> Any? {

    // Looks the item up, but every item shares the same (null) content type.
    override fun invoke(index: Int): Any? {
        // Out-of-range indexes throw here.
        voices[index]
        return null
    }
}
