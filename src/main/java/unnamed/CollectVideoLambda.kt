/*
 * Runs the video flow through cp1.I with VideoProgressMapper and consumes it with a discarding
 * collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class CollectVideoLambda(private val flow: Flow<Int>) {
    suspend operator fun invoke() {
        cp1.I(flow, VideoProgressMapper()).collect(VideoDiscardCollector())
    }
}
