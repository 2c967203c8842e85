/*
 * Draws one entry of a lazy list of recommended functions: the caller passes an index, and the
 * matching SubFunction is rendered at a fixed 96 dp width, with one shared Boolean state handed to
 * every item.
 */
package unnamed

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class RecommendItemRenderer(
    private val items: List<SubFunction>,
    private val state: MutableState<Color>
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // index must lie in 0 until items.size, or this lookup throws.
        val item = items[index]
        RecommendFuncItemView(
            modifier = Modifier.width(96.dp),
            subFunction = item,
            lerpColor = state
        )
    }
}
