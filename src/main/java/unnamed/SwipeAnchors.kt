/*
 * The actions a DragPager can reveal, already resolved for the layout direction: leading ones show
 * when the content is dragged to the start (a negative offset), trailing ones when it is dragged
 * to the end (a positive offset).
 */
package unnamed

import androidx.compose.runtime.Immutable

@Immutable
data class SwipeAnchors(
    val leading: List<SwipeAction>,
    val trailing: List<SwipeAction>,
)
