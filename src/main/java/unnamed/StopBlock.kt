/*
 * Runs cleanup on the IO dispatcher and reports the outcome twice, through the callback and by
 * resuming the waiting continuation with the same Boolean.
 */
package unnamed

import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StopBlock(
    private val callback: ResultCallback,
    private val continuation: Continuation<Boolean>,
    private val recorder: AudioRecorder,
    private val file: File
) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.IO) { CleanupBlock(recorder, file).invoke() }
            callback(true)
            continuation.resume(true)
        } catch (e: Exception) {
            callback(false)
            continuation.resume(false)
        }
    }
}
