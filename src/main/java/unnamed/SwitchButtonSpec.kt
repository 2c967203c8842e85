/*
 * Supplies the animation spec for the toggle knob's offset: a low-stiffness spring, so the knob
 * eases into place rather than snapping.
 */
package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object SwitchButtonSpec {
    @Composable
    fun createIndicatorSpec(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Dp> {
        return spring(stiffness = Spring.StiffnessLow)
    }

}
