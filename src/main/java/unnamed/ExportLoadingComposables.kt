package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Nests three composable lambdas so that progressContent draws RemoveExportLoadingPage inside a
 * full-size transparent Surface wrapped in VenAppTheme.
 */
object ExportLoadingComposables {
    /**
     * The later properties are read only when this lambda is composed, after the object has set
     * all three.
     */
    val progressContent = @Composable {
        VenAppTheme(
            content = surfaceContent
        )
    }

    /** progressContent under the name ExportLoadingActivity reads it by. */
    val lambda1: @Composable () -> Unit get() = progressContent

    private val surfaceContent = @Composable {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
            content = indicatorContent
        )
    }

    private val indicatorContent = @Composable {
        RemoveExportLoadingPage()
    }
}
