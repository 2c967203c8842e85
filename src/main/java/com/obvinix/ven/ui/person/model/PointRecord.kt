/*
 * Holds one page of point records: its current_page and its PointsDetail entries.
 */
package com.obvinix.ven.ui.person.model

import androidx.annotation.Keep

@Keep
data class PointRecord(
    val current_page: Int,
    val record_data: List<PointsDetail>
)
