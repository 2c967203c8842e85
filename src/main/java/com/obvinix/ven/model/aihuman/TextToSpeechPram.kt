/*
 * The body of /ven-app/text-to-speech. A cloned voice is sent as the URL of its recording
 * (voiceUrl, type "Cloned"); a shared voice by its ids (audioId, voiceId, type "Shared"). txt is
 * the text to speak, pid the product; voiceClone asks for a cloned voice id back.
 */
package com.obvinix.ven.model.aihuman

import androidx.annotation.Keep

@Keep
data class TextToSpeechPram(
    var voiceUrl: String? = null,
    var voiceTpye: String? = null,
    var txt: String? = null,
    var pid: Int? = null,
    var audioId: String? = null,
    var voiceId: String? = null,
    var voiceClone: Boolean = false,
)
