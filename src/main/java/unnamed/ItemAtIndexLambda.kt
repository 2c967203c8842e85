/*
 * Turns an index into transform(items[index]), reading items each time it is invoked.
 */
package unnamed

class ItemAtIndexLambda(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = transform(items[p1])
}
