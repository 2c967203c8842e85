/*
 * Runs the audio flow through cp1.I with AudioProgressMapper and consumes it with a discarding
 * collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class CollectAudioLambda(private val flow: Flow<Int>) {
    suspend operator fun invoke() {
        cp1.I(flow, AudioProgressMapper()).collect(AudioDiscardCollector())
    }
}
