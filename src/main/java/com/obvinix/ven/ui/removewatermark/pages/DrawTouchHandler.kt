/*
 * Wraps trackDrawTouch in a PointerInputEventHandler, so a pointer-input modifier can run it
 * inside one awaitPointerEventScope.
 */
package com.obvinix.ven.ui.removewatermark.pages

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import com.obvinix.ven.ui.removewatermark.views.DarwView

internal fun drawTouchHandler(
    darwState: MutableState<DarwView?>
): PointerInputEventHandler = PointerInputEventHandler {
    awaitPointerEventScope { trackDrawTouch(darwState) }
}
