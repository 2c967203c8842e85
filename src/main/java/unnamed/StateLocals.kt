/*
 * Provides SharedState through composition, falling back to one lazily created default.
 */
package unnamed

import androidx.compose.runtime.compositionLocalOf

val LocalState = compositionLocalOf { createDefaultState() }
fun createDefaultState(): SharedState { return SharedState() }
