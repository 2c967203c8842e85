/*
 * Banner entry settings; every field has a default, and type starts at 1.
 */
package com.obvinix.ven.model.config

import androidx.annotation.Keep

@Keep
data class BannerConfigModel(
    val function: String = "", val type: Int = 1, val bgColor: String = "#8D7D90"
)
