/*
 * Feeds progress values that pass cp1.I with ProgressRangeMapper into a Compose float state.
 */
package unnamed

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.flow.Flow

class CollectProgressLambda(
    private val flow: Flow<Int>,
    private val state: MutableFloatState
) {
    suspend operator fun invoke() {
        cp1.I(flow, ProgressRangeMapper()).collect(ProgressStateCollector(state))
    }
}
