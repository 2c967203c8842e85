/*
 * Stacks replaceBgPage inside a transparent full-size Surface and then VenAppTheme.ThemedContent,
 * each layer a stored composable lambda taking the previous one as content.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object ReplaceBgSingletons {

    /**
     * Innermost layer; displaying replaceBgDialogHost reaches it through the surface.
     */
    val replaceBgBody: @Composable () -> Unit = {
        ReplaceBgPage()
    }

    /** Full-size transparent surface around the page body. */
    val replaceBgSurface: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
            content = replaceBgBody,
        )
    }

    /** Outer themed wrapper around the surface. */
    val replaceBgDialogHost: @Composable () -> Unit = {
        VenAppTheme.ThemedContent(
            content = replaceBgSurface,
        )
    }
}
