/*
 * Supplies AppState through a composition local, defaulting to a new AppState when no provider
 * supplies one.
 */
@file:JvmName("LocalStateHolderKt")
package unnamed

import androidx.compose.runtime.compositionLocalOf

val LocalAppState = compositionLocalOf { AppState() }
