/*
 * Damps over-scroll drags and shows them by translating the modified content. overScrollDelta
 * turns a drag delta into a new offset, and parabolaScroll and DefaultParabolaScrollEasing wrap it
 * as easing callbacks. overScrollOutOfBound hands the easing, a shared offset state and a
 * NestedScrollDispatcher to OverScrollNestedConnection, and graphicsLayer draws that offset as
 * translationY or translationX.
 */
package com.obvinix.ven.common.composeUtils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.abs
import kotlin.math.sign
import kotlin.math.sqrt

/**
 * 缓动实现（parabola），偏移越大，移动越慢。
 */
fun parabolaScroll(maxOffset: Float, offset: Float, delta: Float): Float {
    // maxOffset goes in as the fourth argument, so together with the fixed tension of 50 it sets
    // the damping constant.
    return overScrollDelta(offset, delta, 50f, maxOffset)
}

fun overScrollDelta(
    offset: Float,
    delta: Float,
    tension: Float = 50f,
    maxOffset: Float = 4f,
): Float {
    // The drag factor shrinks as the offset grows and is capped at 1;
    // it only damps a drag that keeps moving away from the origin
    val newOffset = abs(offset + delta / 2).coerceAtLeast(Float.MIN_VALUE)
    val constant = tension * maxOffset
    // The factor works out to sqrt(constant / newOffset), capped at 1, so damping starts only once
    // newOffset passes constant; with the defaults the constant is 200, and offset 800 with delta
    // 10 gives newOffset 805, a factor of about 0.498 and a result of about 804.98.
    val dragFactor = (constant / sqrt(newOffset * constant)).coerceIn(Float.MIN_VALUE, 1f)

    // A delta back toward zero is applied undamped, and because sign(0f) is 0 a drag that starts
    // at offset 0 is undamped too.
    if (sign(offset) != sign(delta)) return offset + delta

    return offset + delta * dragFactor
}

/**
 * 绘制越界时添加超出提示专用
 */
fun Modifier.overScrollOutOfBound(
    enabled: Boolean = true,
    easing: ((Float, Float) -> Float)? = null,
    maxOffset: Float = 150f,
    friction: Float = 0.86f,
): Modifier = overScrollOutOfBound(
    vertical = true,
    enabled = enabled,
    easing = easing,
    maxOffset = maxOffset,
    friction = friction
)

/**
 * 简单相加的缓动实现
 */
val sumEasing: (Float, Float) -> Float = { first, second -> first + second }

/**
 * 默认缓动函数
 */
val DefaultParabolaScrollEasing: (Float, Float) -> Float
    @Composable get() {
        //当前屏幕密度
        val screenDensity = LocalDensity.current.density
        // Keyed on density, so the lambda is rebuilt only when density changes; density 3 gives a
        // constant of 150.
        return remember(screenDensity) {
            { offset: Float, delta: Float ->
                parabolaScroll(screenDensity, offset, delta)
            }
        }
    }

fun Modifier.overScrollOutOfBound(
    vertical: Boolean,
    enabled: Boolean,
    easing: ((Float, Float) -> Float)?,
    maxOffset: Float,
    friction: Float
): Modifier = composed {
    val enabledState = rememberUpdatedState(enabled)
    // rememberUpdatedState lets the connection, which is remembered once, read the newest
    // arguments without being recreated.
    val easingFunc = rememberUpdatedState(easing ?: DefaultParabolaScrollEasing)
    val maxOffsetState = rememberUpdatedState(maxOffset)
    val frictionState = rememberUpdatedState(friction)
    val needVerticalScrollState = rememberUpdatedState(vertical)
    //仅仅为了过度滚动的实现
    val density = remember {
        //传递事件 Dispatcher
        // NestedScrollDispatcher : 嵌套滚动事件的分发器,它提供了 dispatchPreScroll 和 dispatchPostScroll
        // 这两个方法用于将接收到的嵌套滚动事件 分发到它的子节点(若存在)
        NestedScrollDispatcher()
    }
    val offset = remember { mutableFloatStateOf(0f) }
    val nestedScroller = remember {
        OverScrollNestedConnection(
            density,
            enabledState,
            needVerticalScrollState,
            offset,
            easingFunc,
            frictionState,
            maxOffsetState
        )
    }
    // clipToBounds comes before graphicsLayer, so the translated content is clipped to the
    // original bounds.
    this
        .clipToBounds()
        .nestedScroll(connection = nestedScroller, dispatcher = density)
        .graphicsLayer {
            // The offset is read inside the layer block, so offset changes update only the layer.
            if (needVerticalScrollState.value) {
                translationY = offset.floatValue
            } else {
                translationX = offset.floatValue
            }
        }
}
