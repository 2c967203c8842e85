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

internal object ComposableSingletons {

    val surface: @Composable () -> Unit = {
        Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent, content = innerBanner)
    }

    val innerBanner: @Composable () -> Unit = { NanoBananaPage() }

    val themed: @Composable () -> Unit = { VenAppTheme(content = surface) }
}
