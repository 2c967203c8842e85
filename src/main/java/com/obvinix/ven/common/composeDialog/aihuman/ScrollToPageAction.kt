/*
 * Animates the pager to the page fixed at construction, suspending the caller's coroutine until
 * the scroll completes.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class ScrollToPageAction(
    private val pagerState: PagerState,
    private val page: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        pagerState.animateScrollToPage(page)
    }
}
