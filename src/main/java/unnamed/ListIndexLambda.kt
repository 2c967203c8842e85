/*
 * Reads the list element at an index, then always returns null.
 */
package unnamed

class ListIndexLambda(private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        list[index]
        return null
    }
}
