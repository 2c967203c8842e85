/*
 * Watches pointer events in an endless loop and mirrors press and release into isPressed through
 * setBooleanState. AutoScrollLoop reads the same state through isBooleanSet.
 */
package com.obvinix.ven.common.composeDialog.discord

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

class PressEventTracker(private val isPressed: MutableState<Boolean>) {
    suspend operator fun AwaitPointerEventScope.invoke() {
        while (true) {
            val event = awaitPointerEvent()
            // Other event types, such as Move, match no branch and leave the state unchanged.
            when (event.type) {
                PointerEventType.Press -> setBooleanState(isPressed, true)
                PointerEventType.Release -> setBooleanState(isPressed, false)
            }
        }
    }
}
