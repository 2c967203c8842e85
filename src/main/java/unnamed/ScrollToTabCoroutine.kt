/*
 * Centres a tab in a lazy row by working out a pixel offset from the measured tab widths.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList

// 将第 index 个 tab 滚动到可视区域的中间位置
suspend fun scrollToTabCoroutine(
    list: SnapshotStateList<Int>, index: Int, tabListMaxWidth: Int, parentScrollState: LazyListState
) {
    // With widths [100, 120, 80], index 2 and a row width of 300, this gives 220 + 40 − 150 = 110;
    // a tab with no measured width counts as 64dp.
    val offset = list.take(index).sum() + (list.getOrNull(index) ?: DimenUtil.dpToPx(64f)) / 2 - tabListMaxWidth / 2
    parentScrollState.animateScrollToItem(index, offset)
}
