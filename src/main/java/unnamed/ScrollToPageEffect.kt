/*
 * Suspends until the pager finishes animating to the given page.
 */
package unnamed

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPageEffect(
    pagerState: PagerState,
    index: Int
) {
    pagerState.animateScrollToPage(index)
}
