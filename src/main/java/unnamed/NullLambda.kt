/*
 * A stateless singleton that ignores its argument and always returns null.
 */
package unnamed

// Maps every item to a null content type
object NullLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
