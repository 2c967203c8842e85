/*
 * Accepts any argument and always returns null, like a constant function.
 */
package unnamed

object NullResultLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
