/*
 * Animates a lazy list to its last entry, index items.size - 1, so index 4 when the list holds
 * five items.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState

class ScrollToEndAction(private val listState: LazyListState, private val items: List<SubFunction>) {
    suspend operator fun invoke() {
        listState.animateScrollToItem(items.size - 1)
    }
}
