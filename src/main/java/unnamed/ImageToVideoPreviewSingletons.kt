/*
 * Composes the image-to-video preview through three layered lambdas: the body calls the page, the
 * surface takes the body as its content, and the dialog host passes the surface to
 * VenAppTheme.ThemedContent.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object ImageToVideoPreviewSingletons {

    /**
     * Held as a val, so one lambda instance serves every use.
     */
    val imageToVideoPreviewBody: @Composable () -> Unit = {
        ImageToVideoTemplePreViewPage()
    }

    /** Full-size transparent surface around the page body. */
    val imageToVideoPreviewSurface: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
            content = imageToVideoPreviewBody,
        )
    }

    /** Outer themed wrapper around the surface; the activity composes it as its default provider content. */
    @get:JvmName("getDefaultProvider")
    val imageToVideoPreviewDialogHost: @Composable () -> Unit = {
        VenAppTheme.ThemedContent(
                content = imageToVideoPreviewSurface,
            )
    }
}
