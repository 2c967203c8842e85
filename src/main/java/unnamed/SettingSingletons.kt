/*
 * Stores the settings screen's composable tree in lambda fields, so ProviderLambda can be handed
 * to a host as content without calling a function.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Root content of the settings screen: provider -> theme -> transparent surface -> page.
internal object SettingSingletons {
    val ProviderLambda: @Composable () -> Unit = {
        CompositionLocalProvider {
            VenAppTheme.ThemedContent {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color.Transparent,
                    content = ScreenLambda,
                )
            }
        }
    }
    /**
     * ProviderLambda reads this field only when it runs, which is after the object has assigned
     * it.
     */
    private val ScreenLambda: @Composable () -> Unit = {
        SettingPage()
    }
}
