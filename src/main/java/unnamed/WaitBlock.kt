/*
 * Suspends on RecordingGate.awaitFlag(false) and returns its result unchanged.
 */
package unnamed

class WaitBlock {
    suspend operator fun invoke(): Boolean {
        return RecordingGate.awaitFlag(false)
    }
}
