/*
 * Runs the audio flow through filter with AudioProgressMapper and consumes it with a discarding
 * collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

class CollectAudioLambda(private val flow: Flow<Int>) {
    suspend operator fun invoke() {
        flow.filter(AudioProgressMapper()).collect(AudioDiscardCollector())
    }
}
