/*
 * Suspends for 1800 milliseconds, then sets the given flag to true.
 */
package com.obvinix.ven.ui.pay.page

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun showVideoAfterDelay(state: MutableState<Boolean>) {
    delay(1800)
    state.value = true
}
