/*
 * Supplies AppState through a composition local, defaulting to a new AppState when no provider
 * supplies one.
 */
package unnamed

import androidx.compose.runtime.compositionLocalOf

val LocalAppState = compositionLocalOf { AppState() }
