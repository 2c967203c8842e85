/*
 * Supplies a spring for Dp transitions as an extension on a Boolean transition segment. This lets
 * it be passed where a segment spec lambda is expected.
 */
package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * animateDp 전환에 사용하는 스프링 애니메이션 스펙을 제공합니다.
 */
object SpecProvider {
    /**
     * Ignores the segment's states and always returns stiffness 200.
     */
    @Composable
    fun Transition.Segment<Boolean>.animateDpSpec(): FiniteAnimationSpec<Dp> {
        return spring(
            stiffness = 200f
        )
    }
}
