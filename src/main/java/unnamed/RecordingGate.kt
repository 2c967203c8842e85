/*
 * Tells whether the microphone is held by an open AudioRecord. A new recording segment waits
 * (up to two seconds) until the previous one has let the microphone go; awaitFlag answers whether
 * the flag reached the wanted value in time.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

object RecordingGate {
    private val micHeld = MutableStateFlow(false)

    fun setFlag(held: Boolean) {
        micHeld.value = held
    }

    suspend fun awaitFlag(value: Boolean): Boolean =
        withTimeoutOrNull(2000L) { micHeld.first { it == value } } != null
}
