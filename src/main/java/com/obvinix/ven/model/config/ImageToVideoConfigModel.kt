/*
 * Holds one image-to-video template's settings as an immutable value. Every field has a default,
 * so a no-argument instance is a complete template whose type is TemplateMediaType.VIDEO.
 */
package com.obvinix.ven.model.config

import androidx.annotation.Keep
import com.obvinix.ven.config.TemplateMediaType

@Keep
data class ImageToVideoConfigModel(
    val scope: Int = 1,
    val name: String = "Earth Zoom Challenge",
    val prompt: String = "From space to you — the world is watching.",
    val negative_prompt: String = "",
    val resolution: String = "720p",
    val aspect_ratio: String = "3:4",
    val duration: Int = 5,
    val template_id: String? = "349110259052160",
    val is_hot:Boolean = false,
    val is_new:Boolean = false,
    val mask:String? = "UULW^bIV-;Mx?woft6RPtSS5IVWA%2s:E1Rj",
    val bgColor:String = "#879C46",
    val api_site:Int = 1,
    val sound:Int = 0,
    val recommend:Int = 1,
    val image_count:Int = 1,
    val type:Int = TemplateMediaType.VIDEO.value,
)
