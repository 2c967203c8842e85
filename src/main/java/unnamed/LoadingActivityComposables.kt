/*
 * Builds the loading screen as nested composable lambdas, each wrapping the previous one:
 * provider, then theme, then a transparent full-size surface, then the page itself.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Composable lambdas that build the loading screen, from the page up to the local provider. */
object LoadingActivityComposables {
    /**
     * Each val refers only to ones declared above it, because object properties are initialized in
     * order and a forward reference would still be null.
     */
    val loadingPage: @Composable () -> Unit = {
        NewLoadingPage()
    }

    val loadingSurface: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
            content = loadingPage
        )
    }

    val themedLoadingSurface: @Composable () -> Unit = {
        VenAppTheme(content = loadingSurface)
    }

    val loadingScreen: @Composable () -> Unit = {
        CompositionLocalProvider(content = themedLoadingSurface)
    }
}
