/*
 * Writes download progress into a Compose float state as a fraction from 0 to 1, never letting it
 * go down.
 */
package unnamed

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.flow.FlowCollector

class ProgressStateCollector(
    private val state: MutableFloatState
) : FlowCollector<Int> {

    suspend fun updateProgress(i: Int) {
        // maxOf keeps the value monotonic. For example, 40 sets 0.4, and a later 30 leaves it at
        // 0.4.
        state.floatValue = maxOf(i / 100.0f, state.floatValue)
        StringBuilder().append("res_url: progressFlow -> progress: ").append(state.floatValue)
    }

    override suspend fun emit(value: Int) {
        updateProgress(value)
    }
}
