/*
 * Composition local whose fallback, when there is no provider, is a new StyleConfig.
 */
package unnamed

import androidx.compose.runtime.compositionLocalOf

object StyleLocalHolder {
    val StyleLocal = compositionLocalOf { createDefaultStyle() }

    fun createDefaultStyle() = StyleConfig()

    @JvmStatic
    fun getLocal() = StyleLocal
}
