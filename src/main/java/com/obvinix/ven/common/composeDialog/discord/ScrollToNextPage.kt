/*
 * Animates the given pager from its current page to the one after it, suspending until the
 * animation ends.
 */
package com.obvinix.ven.common.composeDialog.discord

import androidx.compose.foundation.pager.PagerState

class ScrollToNextPage(private val pagerState: PagerState) {
    suspend operator fun invoke() {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}
