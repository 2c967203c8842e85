/*
 * Constraint lambda that pins an element's bottom edge to its parent's bottom, leaving every other
 * edge unconstrained.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomToParentConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
