/*
 * Indexing throws for out-of-range positions; otherwise the result is always null.
 */
package unnamed

class ListItemGetter(private val items: List<*>) : (Int) -> Any? {
    // Reads the item at the position, but supplies no content type.
    override fun invoke(position: Int): Any? {
        items[position]
        return null
    }
}
