/*
 * A collector that accepts Int values and does nothing with them.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class VideoDiscardCollector : FlowCollector<Int> {

    suspend fun discard(i: Int) {}

    override suspend fun emit(value: Int) {
        discard(value)
    }
}
