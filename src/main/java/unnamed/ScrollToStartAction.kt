/*
 * Animates a lazy list back to its first item; call it from a coroutine.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState

class ScrollToStartAction(private val listState: LazyListState) {
    suspend operator fun invoke() {
        listState.animateScrollToItem(0)
    }
}
