/*
 * Supplies a composable lambda that yields zero window insets on every side.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

internal object ZeroInsetsProvider {
    val zeroInsets: @Composable () -> WindowInsets = {
        WindowInsets(0, 0, 0, 0)
    }
}
