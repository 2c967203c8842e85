/*
 * Adds press-and-drag handling on a slider track, along one axis. Touch positions go to a
 * SliderAutoScroller: the first down calls onDrag, each move calls setTargetValue, a normal lift
 * calls onRelease, and a cancelled drag calls onDispose.
 */
package unnamed

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalDragOrCancellation
import androidx.compose.foundation.gestures.awaitVerticalDragOrCancellation
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput

fun Modifier.scrollOnPressTrack(
    isVertical: Boolean,
    isRtl: Boolean,
    adapter: SliderAdapter,
): Modifier = composed {
    val scope = rememberCoroutineScope()
    // A new controller is built when adapter, scope or isRtl changes, and pointerInput is keyed on
    // it, so gesture detection then restarts with the new instance.
    val controller = remember(adapter, scope, isRtl) {
        SliderAutoScroller(scope, adapter, isRtl)
    }
    pointerInput(controller, isVertical) {
        detectPressDrag(isVertical, controller)
    }
}

private fun pickAxisOffset(offset: Offset, isVertical: Boolean): Float =
    if (isVertical) offset.y else offset.x

private suspend fun PointerInputScope.detectPressDrag(isVertical: Boolean, controller: SliderAutoScroller) {
    fun axisOf(o: Offset): Float = pickAxisOffset(o, isVertical)
    awaitEachGesture {
        val down = awaitFirstDown()
        controller.onDrag(axisOf(down.position))
        while (true) {
            // A null result means the drag was cancelled and leads to onDispose, while a finger
            // lifted normally comes back as an unpressed change.
            val change = (if (isVertical) awaitVerticalDragOrCancellation(down.id)
                else awaitHorizontalDragOrCancellation(down.id)) ?: break
            // Returning here skips onDispose, so a normal lift ends with onRelease only.
            if (!change.pressed) {
                controller.onRelease()
                return@awaitEachGesture
            }
            controller.setTargetValue(axisOf(change.position))
        }
        controller.onDispose()
    }
}
