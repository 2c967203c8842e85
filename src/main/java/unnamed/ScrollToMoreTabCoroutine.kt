package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.pager.PagerState

/**
 * Resets the item selection, selects the given tab and animates the pager to page 1. It suspends
 * until the animation ends, so the click event is logged only after the scroll finishes.
 */
suspend fun scrollToMoreTabCoroutine(
    aiTask: AiTaskTypes,
    page: Int,
    pagerState: PagerState,
    context: Context
) {
    aiTask.selectedItemIndex().intValue = 0
    aiTask.selectedTabIndex().intValue = page
    pagerState.animateScrollToPage(1)
    val bundle = Bundle().apply { 
        putString("Label1", "nano_banana") 
    }
    EventTracker.logEventWithBundle(context, "Click_More", bundle)
}
