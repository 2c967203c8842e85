/*
 * One action that swipeableActionsBox reveals beside its content: the icon it draws (a painter at
 * iconWidth), the background colour of its cell, whether it takes taps, and what a tap runs.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class SwipeAction(
    val onAction: () -> Unit,
    val painter: Painter,
    val color: Color,
    val iconWidth: Dp = 24.dp,
    val enabled: Boolean = true,
) {
    @Composable
    fun icon() {
        Image(painter = painter, contentDescription = null, modifier = Modifier.width(iconWidth))
    }
}
