/*
 * The face of the VIP dialog's button: the app's gradient across the whole button with the
 * "Subscribe now" label.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

object Defaults {
    @Composable
    fun buttonContent() {
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.horizontalGradient(listOf(ThemeColors.buttonGradientStart(), ThemeColors.buttonGradientEnd()))
            ),
            contentAlignment = Alignment.Center
        ) {
            Text(text = stringResource(StringResources.subscribe_now), color = ThemeColors.buttonText(), fontSize = 16.sp)
        }
    }
}
