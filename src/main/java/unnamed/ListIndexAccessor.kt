/*
 * Adapts a list to an index lookup, and an index outside the list throws.
 */
package unnamed

class ListIndexAccessor<E>(private val list: List<E>) {
    // Content type of a lazy list item: reads the item at the index and reports no type.
    operator fun invoke(index: Int): Any? {
        list[index]
        return null
    }
}
