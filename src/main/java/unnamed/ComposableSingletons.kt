/*
 * Chains composable lambdas: themed wraps VenAppTheme around surface, which fills the screen with
 * a transparent Surface hosting innerBanner, which shows NanoBananaPage.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obvinix.ven.ui.aihuman.page.VoiceClonePreviewPage

internal object ComposableSingletons {

    val surface: @Composable () -> Unit = {
        Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent, content = innerBanner)
    }

    val innerBanner: @Composable () -> Unit = { NanoBananaPage() }

    @get:JvmName("getThemedLambda")
    val themed: @Composable () -> Unit = { VenAppTheme(content = surface) }

    /** VoiceClonePreviewActivity's content: the voice-clone preview page, themed the same way. */
    val content: @Composable () -> Unit = {
        VenAppTheme {
            Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) { VoiceClonePreviewPage() }
        }
    }
}
