/*
 * A function object that ignores its argument and always returns null.
 */
package unnamed

object NullResultFunction : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
