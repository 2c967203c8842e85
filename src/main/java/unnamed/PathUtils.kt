/*
 * The app's storage root under the names some callers use; see StoragePaths.
 */
package unnamed

object PathUtils {
    fun getAppCacheDir(): String = StoragePaths.getBasePath()

    fun cacheRoot(): String = StoragePaths.getBasePath()
}
