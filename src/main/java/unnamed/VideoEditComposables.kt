/*
 * Nests three composable lambdas: scaffoldLambda wraps surfaceLambda in VenAppTheme.ThemedContent,
 * and surfaceLambda draws a full-size transparent Surface holding headerLambda, which renders
 * VeEditPageScreen.VeEditPage().
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object VideoEditComposables {
    val headerLambda: @Composable () -> Unit = {
        VeEditPage()
    }

    val surfaceLambda: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
            content = headerLambda
        )
    }

    /**
     * This is the outermost layer, so rendering it draws all three layers.
     */
    val scaffoldLambda: @Composable () -> Unit = {
        VenAppTheme.ThemedContent(content = surfaceLambda)
    }
}
