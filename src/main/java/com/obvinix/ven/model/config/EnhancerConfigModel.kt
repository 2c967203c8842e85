/*
 * Enhancer template settings: aspect_ratio defaults to "3:4", and only mask may be null.
 */
package com.obvinix.ven.model.config

import androidx.annotation.Keep

@Keep
data class EnhancerConfigModel(
    val scope: Int = 1,
    val name: String = "",
    val aspect_ratio: String = "3:4",
    val mask: String? = "UHEe#v~VS1RjbuxZjIM}0fV@spR--V%LxtxZ",
)
