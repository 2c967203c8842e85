/*
 * Suspends indefinitely, turning a rotation Animatable one full circle every 2 seconds at constant
 * speed until the calling coroutine is cancelled.
 */
package com.obvinix.ven.ui.mediaPicker.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

/**
 * 旋转动画
 */
suspend fun spinAnimation(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.animateTo(
        targetValue = animatable.value + 360f, // 每次动画增加360度（完整旋转一圈）
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2000, // 单次动画时长
                easing = LinearEasing // 线性插值
            ),
            repeatMode = RepeatMode.Restart // 每次重头开始，形成无限旋转
        )
    )
}
