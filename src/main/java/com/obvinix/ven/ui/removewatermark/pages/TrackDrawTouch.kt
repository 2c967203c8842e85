/*
 * Runs an endless pointer-event loop that tells the drawing view when a touch starts and ends, and
 * asks it to redraw on every press, move and release.
 */
package com.obvinix.ven.ui.removewatermark.pages

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import com.obvinix.ven.ui.removewatermark.views.DarwView

internal suspend fun AwaitPointerEventScope.trackDrawTouch(
    darwState: MutableState<DarwView?>
) {
    // The loop only ends when the surrounding pointer-input coroutine is cancelled, because
    // awaitPointerEvent suspends between events.
    while (true) {
        val event = awaitPointerEvent()
        when (event.type) {
            PointerEventType.Press -> {
                // The view is read from the state on each call, so a null or swapped view is
                // skipped without error.
                darwState.getDarwView()?.setIntouch(true)
                darwState.getDarwView()?.setInSeek(true)
                darwState.getDarwView()?.invalidate()
            }

            PointerEventType.Move -> {
                darwState.getDarwView()?.invalidate()
            }

            PointerEventType.Release -> {
                // Release clears the two flags in the reverse order that Press set them.
                darwState.getDarwView()?.setInSeek(false)
                darwState.getDarwView()?.setIntouch(false)
                darwState.getDarwView()?.invalidate()
            }

            else -> {}
        }
    }
}
