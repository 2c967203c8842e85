/*
 * The answer of /ven-app/shared-voices-list: one page of shared voices.
 */
package com.obvinix.ven.model.aihuman

import androidx.annotation.Keep

@Keep
data class VoiceListResponse(
    val sharedVoices: List<SharedVoices>? = null,
)
