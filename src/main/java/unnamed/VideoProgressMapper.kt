/*
 * A predicate that is true for progress values up to 100.
 */
package unnamed

class VideoProgressMapper : suspend (Int) -> Boolean {
    override suspend fun invoke(progress: Int): Boolean {
        return progress <= 100
    }
}
