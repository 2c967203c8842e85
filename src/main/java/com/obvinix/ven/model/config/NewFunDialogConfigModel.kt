/*
 * Holds a dialog's function, category, template and media type (PHOTO by default); all are
 * nullable, and all but category can be reassigned.
 */
package com.obvinix.ven.model.config

import androidx.annotation.Keep
import com.obvinix.ven.config.TemplateMediaType

@Keep
data class NewFunDialogConfigModel(
    var function:String? = "",
    val category:String? = "",
    var template:String? = "",
    var type:Int? = TemplateMediaType.PHOTO.value,
)
