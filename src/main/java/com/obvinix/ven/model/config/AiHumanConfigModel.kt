/*
 * Holds one template entry's display settings, with every field defaulted so that a bare
 * constructor call still gives a usable instance.
 */
package com.obvinix.ven.model.config

import androidx.annotation.Keep
import com.obvinix.ven.config.TemplateMediaType

/**
 * The type field defaults to the value of TemplateMediaType.VIDEO.
 */
@Keep
data class AiHumanConfigModel(
    var mode: String? = "no_paste",
    val name: String? = "singing",
    var time: Long? = 15,
    var recommend: Int = 1,
    var scope: Double? = 1.0,
    var pets: String? = "none",
    var mask: String? = "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL",
    var bgColor: String = "#4A3E31",
    var is_hot: Boolean = false,
    var is_new: Boolean = false,
    var type: Int = TemplateMediaType.VIDEO.value
)
