/*
 * The body of /ven-app/volc/omni-human: the uploaded picture or video of the person and the audio
 * it speaks, the template it comes from, the audio length, the price in points (none: the server
 * prices it) and config, the same request as JSON that the task list prices a retry from.
 */
package com.obvinix.ven.model.aihuman

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NewAiHumanParm(
    @SerializedName("image_url") var imageUrl: String? = null,
    @SerializedName("audio_url") var audioUrl: String? = null,
    var templateId: String? = null,
    var audioTag: Int = 0,
    var pay_point: Int? = null,
    var config: String? = null,
    var pid: Int = 8802,
) {
    val payPoint: Int get() = pay_point ?: 0
}
