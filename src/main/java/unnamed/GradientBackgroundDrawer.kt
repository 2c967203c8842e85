/*
 * Paints the whole draw area with the vertical overlay gradient used behind card labels.
 */
package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

object GradientBackgroundDrawer {
    fun drawGradient(drawScope: DrawScope) {
        val size = drawScope.size
        // With the default clamp, rows above 20% of the height keep the start color, so a
        // 100-pixel-high area blends from y 20 to y 100.
        val brush = Brush.verticalGradient(
            colors = listOf(ThemeColors.overlayGradientStart(), ThemeColors.overlayGradientEnd()),
            startY = size.height * 0.2f,
            endY = size.height
        )
        drawScope.drawRect(brush = brush)
    }
}
