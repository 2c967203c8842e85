/*
 * Copies pointer press and release events into isPressed, and ignores every other event type.
 */
package com.obvinix.ven.ui.main.ui.home.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

suspend fun AwaitPointerEventScope.trackPressState(isPressed: MutableState<Boolean>) {
    // The loop has no exit of its own and stops only when the enclosing pointer-input coroutine is
    // cancelled.
    while (true) {
        val event = awaitPointerEvent()
        when (event.type) {
            PointerEventType.Press -> isPressed.value = true
            PointerEventType.Release -> isPressed.value = false
            else -> Unit
        }
    }
}
