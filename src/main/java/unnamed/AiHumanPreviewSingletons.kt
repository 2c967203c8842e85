/*
 * Wraps the preview page in three nested composable lambdas, each handed to the next by reference,
 * so showing the dialog host applies the theme, then the surface, then draws the page.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object AiHumanPreviewSingletons {

    /**
     * Innermost layer, built once when the object initializes, so the same instance is reused.
     */
    val aiHumanPreviewBody: @Composable () -> Unit = {
        aiHumanTemplePreviewPage()
    }

    /** Full-size transparent surface around the page body. */
    val aiHumanPreviewSurface: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
            content = aiHumanPreviewBody,
        )
    }

    /** Outer themed wrapper around the surface. */
    val aiHumanPreviewDialogHost: @Composable () -> Unit = {
        VenAppTheme.ThemedContent(
            content = aiHumanPreviewSurface,
        )
    }

    /** The themed page, for AiHumanTemplePreviewActivity. */
    val content: @Composable () -> Unit get() = aiHumanPreviewDialogHost
}
