/*
 * The state of one points-history list (consumed or earned): the loaded records, the last page
 * loaded and the loading, refreshing, paging, empty and error flags. The list views read the same
 * values as points, isEmpty and error.
 */
package com.obvinix.ven.ui.person.model

data class PointsDetailsState(
    val list: List<PointsDetail> = emptyList(),
    val page: Int = 0,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasMore: Boolean = true,
    val showEmpty: Boolean = false,
    val errorMessage: String? = null,
) {
    val points get() = list
    val isEmpty get() = showEmpty
    val error get() = errorMessage
}
