/*
 * Holds a shared composable lambda for a button body. A box that fills its slot is painted with a
 * horizontal gradient from ThemeColors.gradientStart to gradientEnd under 16 dp rounded corners.
 * Inside it, a centered column holds one label. Because the lambda is an object property, it is
 * built once and every caller passes the same instance as content.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** UI expressions that are constants — compose once, reuse. */
object RemoveBgSingletons {

    /**
     * The RowScope receiver lets this be passed where a row-scoped content slot is expected; the
     * body uses no RowScope members itself.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            ThemeColors.gradientStart,
                            ThemeColors.gradientEnd
                        )
                    ),
                    shape = RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The column is centered both by the box's contentAlignment and by its own align
            // modifier, so either alone gives the same place.
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The label is read from string resources during composition, so it follows the
                // current locale, and weight 600 is copied onto the theme's default text style.
                Text(
                    text = stringResource(id = R.string.process_immediately),
                    color = ThemeColors.textColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W600
                    )
                )
            }
        }
    }
}
