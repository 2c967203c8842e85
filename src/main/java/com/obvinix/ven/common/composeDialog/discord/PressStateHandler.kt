/*
 * Adapts PressEventTracker to Compose pointer input by running its endless loop inside one
 * pointer-event scope, so it runs until the pointer input coroutine is cancelled.
 */
package com.obvinix.ven.common.composeDialog.discord

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class PressStateHandler(private val isPressed: MutableState<Boolean>) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope { with(PressEventTracker(isPressed)) { invoke() } }
    }
}
