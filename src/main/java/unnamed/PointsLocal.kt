/*
 * Composition local that defaults to a fresh AnalyticsEvent when no provider supplies one.
 */
package unnamed

import androidx.compose.runtime.compositionLocalOf

object PointsLocalHolder {
    val PointsLocal = compositionLocalOf { createDefaultPoints() }

    fun createDefaultPoints() = AnalyticsEvent()
}

/** The same local under the names the pay pages read it by. */
val LocalPointsEvent get() = PointsLocalHolder.PointsLocal

object PointsLocal {
    val pointsLocal get() = PointsLocalHolder.PointsLocal
}
