/*
 * Local copies of remote images under the name some callers use; see FileCache.
 */
package unnamed

object ImageFileCache {
    suspend fun fetchPath(url: String?): String = FileCache.getLocalPath(url.orEmpty())
}
