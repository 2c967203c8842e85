/*
 * Scrolls a lazy row so that the selected card is centered, using the stored card widths in
 * pixels.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList

suspend fun ScrollToSelectedContinuation(
    cards: SnapshotStateList<Int>,
    selectedCardIndex: MutableIntState,
    itemWidth: Int,
    lazyRowState: LazyListState
) {
    val before = cards.take(selectedCardIndex.intValue).sum()
    val selectedItemWidthValue = cards.getOrNull(selectedCardIndex.intValue)
    // An index past the end of the list falls back to the 99dp width converted to pixels.
    val selectedItemWidth = selectedItemWidthValue ?: DimenUtil.dpToPx(99f)
    // E.g. widths [100,120,140], index 2, itemWidth 300: 220 + 70 - 150 = 140.
    val targetIndex = before + selectedItemWidth / 2 - itemWidth / 2
    lazyRowState.animateScrollToItem(selectedCardIndex.intValue, targetIndex)
}
