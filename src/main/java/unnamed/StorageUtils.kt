/*
 * The app's storage root under the names some callers use; see StoragePaths.
 */
package unnamed

object StorageUtils {
    fun getAppCacheDir(): String = StoragePaths.getBasePath()

    fun getAppStorageDir(): String = StoragePaths.getBasePath()

    fun getCachePath(): String = StoragePaths.getBasePath()

    fun getCacheRoot(): String = StoragePaths.getBasePath()

    fun getRootPath(): String = StoragePaths.getBasePath()
}
