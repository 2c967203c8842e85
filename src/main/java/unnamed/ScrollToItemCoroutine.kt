/*
 * Animates the lazy list to the selected item, using the list of per-item widths to compute a
 * centring offset.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList

suspend fun scrollToItemCoroutine(
    list: SnapshotStateList<Int>,
    indexState: MutableIntState,
    itemWidth: Int,
    listState: LazyListState
){
    // Offset that centres the selected item in the visible width
    val itemStart = list.take(indexState.intValue).sum()
    // Indexes with no measured width fall back to 99 dp in pixels.
    val itemWidth1 = list.getOrNull(indexState.intValue) ?: 99f.dpToPx().toInt()
    val center = (itemWidth1 / 2)
    // For example, with widths [100, 120, 80], index 2 and itemWidth 400, the result is 220 + 40 −
    // 200 = 60.
    val targetOffset = itemStart + center - itemWidth / 2
    listState.animateScrollToItem(indexState.intValue,targetOffset)
}
