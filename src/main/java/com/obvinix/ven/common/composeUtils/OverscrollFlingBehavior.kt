/*
 * Runs a decay fling only while the scrollable state can still move in the fling's direction, and
 * returns the velocity it did not use. The state is fetched again from scrollStateProvider at
 * every check.
 */
package com.obvinix.ven.common.composeUtils

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import kotlin.math.abs

class OverscrollFlingBehavior(
    private val scrollStateProvider: () -> ScrollableState,
    private val decaySpec: DecayAnimationSpec<Float>
) : FlingBehavior {
    private fun canFlingInDirection(initialVelocity: Float): Boolean {
        val scrollState = scrollStateProvider()
        return when {
            initialVelocity < 0 && scrollState.canScrollBackward -> true
            initialVelocity > 0 && scrollState.canScrollForward -> true
            else -> false
        }
    }

    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        if (!canFlingInDirection(initialVelocity)) {
            // Returning the full velocity reports none of it as consumed, for example a fling of
            // -2000 when canScrollBackward is false.
            return initialVelocity
        } else if (abs(initialVelocity) <= 1f) {
            return initialVelocity
        } else {
            var previousVelocity = 0f
            var velocityLeft = initialVelocity
            val animationState = AnimationState(0f, initialVelocity)
            // The animation value is the total distance covered, so each frame scrolls only the
            // change since the last frame.
            animationState.animateDecay(decaySpec) {
                val deltaVelocity = this.value - previousVelocity
                val velocityConsumed = scrollBy(deltaVelocity)
                previousVelocity = this.value
                velocityLeft = this.velocity
                // Stops when scrollBy falls more than 0.5 short of the requested delta or the
                // state can no longer move, and velocityLeft becomes the returned remainder.
                if (abs(deltaVelocity - velocityConsumed) > 0.5f || !canFlingInDirection(velocityLeft)) {
                    this.cancelAnimation()
                }
            }
            return velocityLeft
        }
    }
}
