/*
 * Advances the pager by one page every five seconds until pauseAuto becomes true. It skips a step
 * while a scroll is already in progress.
 */
package com.obvinix.ven.ui.main.ui.home.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun autoScrollLoop(
    pagerState: PagerState,
    pauseAuto: MutableState<Boolean>,
) {
    // The flag is checked once per cycle, so a pause set during the delay still lets that cycle's
    // scroll run.
    while (!pauseAuto.value) {
        delay(5000L)

        if (!pagerState.isScrollInProgress) {
            withContext(Dispatchers.Main) {
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }
    }
}
