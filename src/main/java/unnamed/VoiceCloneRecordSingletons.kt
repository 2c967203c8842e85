/*
 * Stores the voice clone record screen's root composable as a lambda. It wraps
 * VoiceCloneRecordScreen in AppTheme and a full-size Surface.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object VoiceCloneRecordSingletons {
    // Root content of the voice clone record screen
    val content: @Composable () -> Unit = {
        CompositionLocalProvider {
            AppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color.Transparent
                ) {
                    VoiceCloneRecordScreen()
                }
            }
        }
    }
}
