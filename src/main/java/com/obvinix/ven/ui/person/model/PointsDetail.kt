/*
 * One point record; @Keep preserves these field names through code shrinking.
 */
package com.obvinix.ven.ui.person.model

import androidx.annotation.Keep

@Keep
data class PointsDetail(
    val type: Int,
    val way: String,
    val num: String,
    val createTime: Long,
    val remark: String,
    val auth_type:String
)
