/*
 * Content of PersonActivity: the profile page (PersonPage), themed, on a transparent surface.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object PersonComposables {
    val contentLambda: @Composable () -> Unit = {
        CompositionLocalProvider {
            VenAppTheme.ThemedContent {
                Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
                    PersonPage()
                }
            }
        }
    }
}
