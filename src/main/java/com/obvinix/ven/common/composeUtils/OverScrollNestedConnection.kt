/*
 * The nested-scroll connection behind overScrollOutOfBound. A drag that the content can no longer
 * use moves the shared offset through the easing, up to maxOffset either way; a drag back toward
 * the origin first takes the offset back to 0 before the content scrolls; a fling that runs past
 * the bound adds its leftover scaled by (1 - friction); and when a fling starts or ends the offset
 * springs back to 0. Nothing happens while enabled is false.
 */
package com.obvinix.ven.common.composeUtils

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.sign

class OverScrollNestedConnection(
    val dispatcher: NestedScrollDispatcher,
    private val enabled: State<Boolean>,
    private val vertical: State<Boolean>,
    private val offset: MutableFloatState,
    private val easing: State<(Float, Float) -> Float>,
    private val friction: State<Float>,
    private val maxOffset: State<Float>,
) : NestedScrollConnection {

    private fun Offset.along(): Float = if (vertical.value) y else x

    private fun offsetOf(value: Float): Offset = if (vertical.value) Offset(0f, value) else Offset(value, 0f)

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val current = offset.floatValue
        val delta = available.along()
        if (!enabled.value || current == 0f || delta == 0f || sign(delta) == sign(current)) return Offset.Zero
        // Back toward the origin, never past it.
        val next = easing.value(current, delta).let { if (sign(it) != sign(current)) 0f else it }
        offset.floatValue = next
        return offsetOf(next - current)
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        val delta = available.along()
        if (!enabled.value || delta == 0f) return Offset.Zero
        val step = if (source == NestedScrollSource.UserInput) delta else delta * (1f - friction.value)
        val max = maxOffset.value
        offset.floatValue = easing.value(offset.floatValue, step).coerceIn(-max, max)
        return available
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        if (offset.floatValue == 0f) return Velocity.Zero
        springBack(if (vertical.value) available.y else available.x)
        return available
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        if (offset.floatValue != 0f) springBack(0f)
        return super.onPostFling(consumed, available)
    }

    private suspend fun springBack(velocity: Float) {
        animate(offset.floatValue, 0f, velocity) { value, _ -> offset.floatValue = value }
    }
}
