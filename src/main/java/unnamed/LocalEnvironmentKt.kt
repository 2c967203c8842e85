/*
 * Provides a DigitalHumanState to composition, defaulting to a new instance.
 */
package unnamed

import androidx.compose.runtime.compositionLocalOf

val LocalEnvironment = compositionLocalOf { DigitalHumanState() }
