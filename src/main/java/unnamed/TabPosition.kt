/*
 * Where one tab of ScrollableTabRow sits: its left edge and width in the row, and the width of its
 * content without the tab's horizontal padding. The row records one for each tab it places and
 * hands the list to its indicator and to ScrollableTabRowPlacer.
 */
package unnamed

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
class TabPosition(val left: Dp, val width: Dp, val contentWidth: Dp) {
    val right: Dp
        get() = left + width

    override fun equals(other: Any?): Boolean =
        other is TabPosition && left == other.left && width == other.width &&
            contentWidth == other.contentWidth

    override fun hashCode(): Int = (left.hashCode() * 31 + width.hashCode()) * 31 + contentWidth.hashCode()

    override fun toString(): String = "TabPosition(left=$left, right=$right, width=$width, contentWidth=$contentWidth)"
}
