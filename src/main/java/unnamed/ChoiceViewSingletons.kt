/*
 * Holds one prebuilt composable lambda for button content: a rounded box with a horizontal
 * gradient fill and a centred, semi-bold label taken from string resources. Because the lambda
 * lives in an object, the same instance is reused on every composition rather than being created
 * again each time.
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

internal object ChoiceViewSingletons {
    /**
     * The RowScope receiver matches the content slot of a Material Button. An endX of positive
     * infinity stretches the gradient across the full box width, whatever size it is measured at.
     * The background is clipped to 16 dp rounded corners, and the text is centred both in the box
     * and within its column.
     */
    val `lambda-1`: @Composable (RowScope.() -> Unit) = { Box(
        modifier = Modifier.fillMaxSize().background(brush = Brush.horizontalGradient(listOf(ThemeColors.gradientStartColor(), ThemeColors.gradientEndColor()), startX = 0f, endX = Float.POSITIVE_INFINITY), shape = RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.Center,
        content = { Column(
            modifier = Modifier.align(Alignment.Center) then Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
            content = {
                Text(
                    text = stringResource(R.string.import_from_files),
                    color = ThemeColors.textColor(),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    style = TextStyles.defaultTextStyle().copy(fontWeight = FontWeight.W600),
                )
            }
        ) }
    ) }
}
