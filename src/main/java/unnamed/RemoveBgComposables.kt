/*
 * Builds the remove-background screen from three nested slots. The preview slot wraps the surface
 * slot in ThemedContent, and the surface slot shows RemoveBgPage on a full-size Surface.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Shared composable lambdas used by the remove-background screen. */
object RemoveBgComposables {
    val removeBgBodySlot: @Composable () -> Unit = {
        RemoveBgPage()
    }

    /**
     * The transparent color lets whatever is behind the Surface show through.
     */
    val removeBgSurfaceSlot: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
            content = { removeBgBodySlot() }
        )
    }

    val removeBgPreviewSlot: @Composable () -> Unit = {
        ThemedContent(content = { removeBgSurfaceSlot() })
    }
}
