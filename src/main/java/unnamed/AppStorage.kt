/*
 * The app's storage root under the names some callers use; see StoragePaths.
 */
package unnamed

object AppStorage {
    fun getRootPath(): String = StoragePaths.getBasePath()

    fun getCacheDir(): String = StoragePaths.getBasePath()
}
