/*
 * Turns a list and an item mapper into an index-based lookup function.
 */
package unnamed

class IndexedMapper(
    private val mapper: (Any?) -> Any?,
    private val list: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return mapper(list[index])
    }
}
