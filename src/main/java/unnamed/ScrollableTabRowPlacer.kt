/*
 * Keeps the selected tab of ScrollableTabRow in view: each time the row is placed with a newly
 * selected tab, it scrolls the row so that this tab is centred, as far as the row's scroll range
 * allows.
 */
package unnamed

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollableTabRowPlacer(
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope
) {
    private var selectedTab: Int? = null

    /**
     * edgeOffset is the row's edge padding in pixels; the tab positions already include it on
     * the left.
     */
    fun place(density: Density, edgeOffset: Int, tabPositions: List<TabPosition>, selectedTab: Int) {
        if (this.selectedTab == selectedTab) return
        val tab = tabPositions.getOrNull(selectedTab) ?: return
        this.selectedTab = selectedTab
        val target = with(density) {
            val rowWidth = tabPositions.last().right.roundToPx() + edgeOffset
            val tabCentre = (tab.left + tab.width / 2).roundToPx()
            val maxScroll = (rowWidth - scrollState.viewportSize).coerceAtLeast(0)
            (tabCentre - scrollState.viewportSize / 2).coerceIn(0, maxScroll)
        }
        if (scrollState.value != target) {
            coroutineScope.launch {
                scrollState.animateScrollTo(target, tween(durationMillis = 250, easing = FastOutSlowInEasing))
            }
        }
    }
}
