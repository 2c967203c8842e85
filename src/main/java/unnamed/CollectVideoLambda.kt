/*
 * Runs the video flow through filter with VideoProgressMapper and consumes it with a discarding
 * collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

class CollectVideoLambda(private val flow: Flow<Int>) {
    suspend operator fun invoke() {
        flow.filter(VideoProgressMapper()).collect(VideoDiscardCollector())
    }
}
