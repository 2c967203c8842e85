/*
 * The launch screen's progress bar: a rounded bar filling its track from the left to the given fraction (0..1).
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

@Composable
fun LoadingBar(progress: Float) {
    Box(
        Modifier
            .fillMaxWidth(progress.coerceIn(0f, 1f))
            .height(8.dp)
            .background(Brush.horizontalGradient(listOf(ThemeColors.buttonGradientStart(), ThemeColors.buttonGradientEnd())), RoundedCornerShape(4.dp))
    )
}
