/*
 * Feeds progress values that pass filter with ProgressRangeMapper into a Compose float state.
 */
package unnamed

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

class CollectProgressLambda(
    private val flow: Flow<Int>,
    private val state: MutableFloatState
) {
    suspend operator fun invoke() {
        flow.filter(ProgressRangeMapper()).collect(ProgressStateCollector(state))
    }
}
