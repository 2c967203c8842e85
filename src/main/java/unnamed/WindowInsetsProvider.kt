/*
 * Supplies zero window insets, so sheet content handles system bars itself.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

object WindowInsetsProvider {
    @Composable
    fun provideInsets(): WindowInsets = WindowInsets(0, 0, 0, 0)
}
