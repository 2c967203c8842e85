/*
 * Switches to the second pager page for a selected item and records the selection in task-type
 * state. It logs a click event only after the scroll animation finishes.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.pager.PagerState

suspend fun ScrollToMoreCoroutine(
    taskTypes: AiTaskTypes,
    it: Int,
    pagerState: PagerState,
    context: Context,
) {
    taskTypes.pageIndexState().intValue = 1
    taskTypes.selectedItemState().intValue = it
    pagerState.animateScrollToPage(1)
    val bundle = Bundle()
    bundle.putString("Label1", "image_to_video")
    EventTracker.logEventWithBundle(context, "Click_More", bundle)
}
