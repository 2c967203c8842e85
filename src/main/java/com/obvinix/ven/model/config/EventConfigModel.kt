/*
 * Two mutable flags, hot and new, both false by default.
 */
package com.obvinix.ven.model.config

import androidx.annotation.Keep

@Keep
data class EventConfigModel(
    var is_hot: Boolean = false, var is_new: Boolean = false
)
