/*
 * Stores original-video download progress as a fraction in a shared Ref.FloatRef, never letting it
 * go down.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class OriginalProgressCollector(
    private val progress: Ref.FloatRef
) : FlowCollector<Int> {

    suspend fun updateProgress(i: Int) {
        // maxOf keeps the shared value monotonic. For example, 75 gives 0.75, and a later 50
        // leaves it unchanged.
        progress.element = maxOf(i / 100.0f, progress.element)
        StringBuilder().append("original_video_url: progressFlow -> progress: ").append(progress.element)
    }

    override suspend fun emit(value: Int) {
        updateProgress(value)
    }
}
