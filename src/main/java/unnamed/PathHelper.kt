/*
 * The app's storage root under the name some callers use; see StoragePaths.
 */
package unnamed

object PathHelper {
    fun getCacheRoot(): String = StoragePaths.getBasePath()
}
