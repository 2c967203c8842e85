/*
 * Builds the account screen as nested composable lambdas: dialogContent applies VenAppTheme around
 * surfaceContent, a transparent full-size Surface whose content is screenContent, the AccountPage.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object AccountActivityComposables {
    /**
     * screenContent is declared later, but this lambda reads it only when it runs, after the
     * object is initialized.
     */
    val surfaceContent: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
            content = screenContent
        )
    }
    val screenContent: @Composable () -> Unit = {
        AccountPage()
    }
    val dialogContent: @Composable () -> Unit = {
        VenAppTheme(content = surfaceContent)
    }
}
