/*
 * Constraint lambda that places an element directly below the given reference by linking its top
 * to the reference's bottom, and centers it horizontally in the parent.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class LinkBelowConstraintBlock(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(reference.bottom)
        scope.centerHorizontallyTo(scope.parent)
    }
}
