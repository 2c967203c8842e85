/*
 * The answer of /ven-app/text-to-speech: the job's status (1 done, 2 running, 4 queued), the URL
 * of the spoken audio, the voice id it used or cloned and the job id.
 */
package com.obvinix.ven.model.aihuman

import androidx.annotation.Keep

@Keep
data class TextToSpeechResponse(
    val status: Int = 0,
    val resUrl: String = "",
    val voiceId: String? = null,
    val jobId: String? = null,
)
