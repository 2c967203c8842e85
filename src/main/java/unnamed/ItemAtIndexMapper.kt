/*
 * Maps an index to transform applied to the item at that index.
 */
package unnamed

class ItemAtIndexMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = transform(items[p1])
}
