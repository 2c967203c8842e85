/*
 * Animates the list state picked by the selected tab index back to item zero.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState

suspend fun ScrollToFirstItemCoroutine(
    list: List<LazyListState>,
    fw: AiTaskTypes
) {
    val listState = list[fw.selectedIndex().intValue]
    listState.animateScrollToItem(0)
    return
}
