/*
 * Runs an auto-advance loop for a pager: it waits, skips the step if a scroll is already running,
 * and otherwise asks ScrollToNextPage to move on, on the main dispatcher.
 */
package com.obvinix.ven.common.composeDialog.discord

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.newMaterial.CategoryDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AutoScrollLoop(private val items: List<CategoryDetail>, private val pagerState: PagerState, private val isPressed: MutableState<Boolean>) {
    // Advances the pager every 3 seconds while it is not pressed and has more than one page.
    suspend operator fun invoke() {
        // The condition is checked only before each wait, so once isBooleanSet(isPressed) is true
        // the loop ends rather than pausing; with zero or one item it never starts.
        while (!isBooleanSet(isPressed) && items.size > 1) {
            delay(3000)
            // Skipping here keeps the loop from interrupting a user drag or an earlier animation.
            if (!pagerState.isScrollInProgress) {
                withContext(Dispatchers.Main) { ScrollToNextPage(pagerState).invoke() }
            }
        }
    }
}
