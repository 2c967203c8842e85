/*
 * Provides SharedState through composition, falling back to one lazily created default.
 */
package unnamed

import androidx.compose.runtime.compositionLocalOf

val LocalState = compositionLocalOf { createDefaultSharedState() }
fun createDefaultSharedState(): SharedState { return SharedState() }

/** The shared-state local under the name the screens call it by. */
object StateLocals {
    val localState get() = LocalState
}
