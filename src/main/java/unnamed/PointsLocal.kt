/*
 * Composition local that defaults to a fresh AnalyticsEvent when no provider supplies one.
 */
package unnamed

import androidx.compose.runtime.compositionLocalOf

object PointsLocalHolder {
    val PointsLocal = compositionLocalOf { createDefaultPoints() }

    fun createDefaultPoints() = AnalyticsEvent()
}
