/*
 * Awaits the video download, and the audio download when requested, returning their paths in that
 * order.
 */
package unnamed

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

class AwaitDownloadsLambda(
    private val videoTask: Deferred<String>,
    private val hasAudio: Boolean,
    private val audioTask: Deferred<String>
) {
    // The second download is only awaited when it was requested.
    suspend operator fun invoke(): List<String> {
        // For example, with hasAudio false the list holds only the video task, so the result has
        // one element. awaitAll fails as soon as any task fails.
        return listOfNotNull(videoTask, if (hasAudio) audioTask else null).awaitAll()
    }
}
