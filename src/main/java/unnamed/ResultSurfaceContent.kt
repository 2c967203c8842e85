/*
 * Fills all available space with a transparent Material Surface whose content is the result page
 * lambda, so whatever lies behind shows through.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object ResultSurfaceContent {

    @Composable
    fun Content() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
            content = ResultComposables.pageContentLambda,
        )
    }
}
