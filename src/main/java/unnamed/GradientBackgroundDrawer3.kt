/*
 * Fills the drawing area with a vertical gradient between two theme colours. The shared instance
 * lets callers reuse one drawer object across recompositions.
 */
package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

class GradientBackgroundDrawer3 : (DrawScope) -> Unit {
    companion object {
        val instance = GradientBackgroundDrawer3()
    }

    fun drawGradient(canvas: DrawScope) {
        canvas.drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(ThemeColors.cardGradientStart(), ThemeColors.cardGradientEnd()),
                startY = canvas.size.height * 0.2f,
                endY = canvas.size.height
            )
        )
    }

    override fun invoke(p1: DrawScope) {
        drawGradient(p1)
    }
}
