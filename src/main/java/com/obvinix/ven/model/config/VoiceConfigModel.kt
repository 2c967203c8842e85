/*
 * Holds one voice: an immutable voice_id with a default, plus reassignable name, public user id,
 * thumbnail and translated-name fields.
 */
package com.obvinix.ven.model.config

import androidx.annotation.Keep
import com.obvinix.ven.model.newMaterial.Translation

@Keep
data class VoiceConfigModel(
    val voice_id:String = "fQj4gJSexpu8RDE2Ii5m",
    var name:String="",
    var public_user_id:String?="",
    var thumbnailUrl:String?="",
    var textName: Translation?=null,
)
