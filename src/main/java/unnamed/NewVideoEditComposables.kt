/*
 * Nests three composable lambdas: scaffoldLambda wraps surfaceLambda in VenAppTheme.ThemedContent,
 * and surfaceLambda draws a full-size transparent Surface holding emptyLambda, which renders
 * NewVideoEditScreen.Content().
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object NewVideoEditComposables {
    val emptyLambda: @Composable () -> Unit = {
        NewVideoEditScreen.Content()
    }

    val surfaceLambda: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
            content = emptyLambda
        )
    }

    /**
     * This is the outermost layer, so rendering it draws all three layers.
     */
    val scaffoldLambda: @Composable () -> Unit = {
        VenAppTheme.ThemedContent(content = surfaceLambda)
    }
}
