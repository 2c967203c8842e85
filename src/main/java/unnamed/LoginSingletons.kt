/*
 * Stores the login screen's whole composable tree in lambda fields, so a host can set the screen's
 * content by passing ProviderLambda as a value.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Root content of the login screen: provider -> theme -> transparent surface -> page.
internal object LoginSingletons {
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
     * ProviderLambda reads this field only when it runs, and by then initializing the object has
     * already assigned it.
     */
    private val ScreenLambda: @Composable () -> Unit = {
        LoginPage()
    }
}
