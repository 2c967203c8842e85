/*
 * Composition local for the picker config; readers without a provider get a new default
 * CategoryStore.
 */
package unnamed

import androidx.compose.runtime.compositionLocalOf

object MediaPickerLocals {
    @JvmStatic
    val localConfig = compositionLocalOf { createDefaultConfig() }

    fun createDefaultConfig(): CategoryStore = CategoryStore()
}
