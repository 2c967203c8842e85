/*
 * Supplies Compose modifiers for placement and click handling: one measures content but may leave
 * it undrawn, and two throttle clicks, one by disabling the clickable for an interval and one by
 * shrinking the content briefly before running the handler. Both click helpers use composed so
 * each call site keeps its own remembered state and interaction source, and neither shows an
 * indication.
 */
package com.obvinix.ven.common.composeUtils

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

import unnamed.GsonHolder

/**
 * Accepts every interaction and emits none, so anything collecting its interactions never sees
 * press or hover events.
 */
val NoOpInteractionSource = object : MutableInteractionSource {
    override fun tryEmit(interaction: Interaction): Boolean = true

    override suspend fun emit(interaction: Interaction) {
    }

    override val interactions: Flow<Interaction> = emptyFlow()
}

/**
 * Keeps the measured size but only places the content when [enable] is true.
 */
fun Modifier.layoutInPlace(enable: Boolean): Modifier {
    return this.layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        // The size is reported even when nothing is placed, so neighbours lay out as if the
        // content were there.
        layout(placeable.width, placeable.height) {
            if (enable) {
                placeable.placeRelative(0, 0)
            }
        }
    }
}

/** The same, in the plain-function form that the image views call. */
@JvmName("layoutInPlaceOf")
fun layoutInPlace(modifier: Modifier, enable: Boolean): Modifier = modifier.layoutInPlace(enable)

/**
 * @param enabled 控制可点击状态
 * @param intervalMillis 连续点击有效间隔
 */
fun Modifier.antiShakeClick(
    enabled: Boolean = true,
    intervalMillis: Long = 500L,
    onClick: () -> Unit
): Modifier = composed {
    // True while clicks are blocked; it starts true when the modifier is first composed disabled.
    val needWaitClick = remember { mutableStateOf(!enabled) }

    // Keyed on the flag, so each change from false to true restarts the wait; with 500 ms, a click
    // at t=0 blocks clicks until about t=500.
    LaunchedEffect(needWaitClick.value) {
        if (needWaitClick.value) {
            delay(intervalMillis)
            needWaitClick.value = false
        }
    }

    val interactionSource = remember { MutableInteractionSource() }

    then(
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled && !needWaitClick.value
        ) {
            // The clickable is enabled only while the flag is false, so this toggle always sets it
            // to true.
            needWaitClick.value = !needWaitClick.value
            onClick()
        }
    )

}

/**
 * Scales the content down while a click is handled and invokes [onClick] once the scale is restored.
 */
fun Modifier.preventShakeClick(
    enabled: Boolean = true,
    scaleDown: Float = 0.9f,
    onClick: () -> Unit
): Modifier = composed {

    val clicking = remember { mutableStateOf(false) }
    val pending = remember { mutableStateOf(false) }
    // Shrinks to scaleDown over 70 ms while clicking and enabled, otherwise returns to 1.
    val scale = animateFloatAsState(
        targetValue = if (clicking.value && enabled) scaleDown else 1f,
        animationSpec = tween(70),
        label = "preventShakeClick"
    )

    val interactionSource = remember { MutableInteractionSource() }

    graphicsLayer {
        scaleX = scale.value
        scaleY = scale.value
    }.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = {
            if (pending.value) return@clickable
            pending.value = true
            clicking.value = true
            GsonHolder.coroutineScope().launch {
                // This matches the 70 ms tween, so the release starts once the shrink ends, and
                // onClick runs 50 ms later; taps in this window are ignored.
                delay(70)
                clicking.value = false
                delay(50)
                pending.value = false
                onClick()
            }
        }
    )
}
