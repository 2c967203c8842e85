/*
 * Most fields must be supplied here; only name (null) and imageCount (1) have defaults.
 */
package com.obvinix.ven.model.config

import androidx.annotation.Keep

@Keep
data class CommonConfigModel(
    val mask: String,
    val bgColor: String,
    val isHot: Boolean,
    val isNew: Boolean,
    val recommend: Int,
    val name: String? = null,
    val imageCount: Int = 1,
    val type: Int
)
