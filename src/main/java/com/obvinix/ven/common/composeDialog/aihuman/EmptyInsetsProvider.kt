/*
 * Provides zero window insets so a component ignores system bars and cutouts.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

object EmptyInsetsProvider {

    @Composable
    fun provideInsets(): WindowInsets {
        return WindowInsets(0, 0, 0, 0)
    }
}
