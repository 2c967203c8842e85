/*
 * Content of PhotoEnhancerActivity: the photo enhancer page on a transparent full-size Surface
 * inside the app theme.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object PhotoEnhancerComposables {
    val contentLambda: @Composable () -> Unit = {
        VenAppTheme {
            Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
                photoEnhancerPage()
            }
        }
    }
}
