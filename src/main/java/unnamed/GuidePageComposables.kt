/*
 * Supplies the face of a round "next" button for a guide page: a box that fills its parent,
 * painted with a two-color horizontal gradient in a 48 dp rounded shape, with the guide_next_icon
 * drawable centered inside at 20 dp.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal object GuidePageComposables {
    /**
     * Typed as a RowScope lambda so it fits a row-content slot; fillMaxSize lets the parent decide
     * the button's size.
     */
    val guideNextIcon: @Composable RowScope.() -> Unit = {
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFF343DFC),
                            Color(0xFFB31CF1)
                        )
                    ),
                    shape = RoundedCornerShape(48.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // Centered twice, by the box's contentAlignment and by its own align modifier.
            Image(
                painter = painterResource(id = R.drawable.guide_next_icon),
                contentDescription = "",
                Modifier
                    .width(20.dp)
                    .height(20.dp)
                    .align(Alignment.Center)
            )
        }
    }
}
