/*
 * Sets the AI task flow to step 2 for this index, animates the pager to page 1, then logs a
 * "Click_More" event tagged ai_avatar.
 */
package unnamed

import android.content.Context
import android.os.Bundle

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope

class ScrollToPageContinuation(
    private val aiTaskTypes: AiTaskTypes,
    private val index: Int,
    private val pagerState: PagerState,
    private val context: Context,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        aiTaskTypes.stepState.intValue = 2
        aiTaskTypes.indexState.intValue = index
        // animateScrollToPage suspends until the animation ends, so the event is logged only after
        // the scroll, and not at all if the animation is cancelled.
        pagerState.animateScrollToPage(1)
        val logEventBundle = Bundle()
        logEventBundle.putString("Label1", "ai_avatar")
        EventTracker.logEventWithBundle(
            context,
            "Click_More",
            logEventBundle
        )
    }
}
