/*
 * Constraint lambda whose invoke does nothing, so passing it adds no constraints.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope

private object EmptyConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = Unit
}
