/*
 * The app's storage root under the names some callers use; see StoragePaths.
 */
package unnamed

object AppPaths {
    fun rootDir(): String = StoragePaths.getBasePath()

    fun getRootDir(): String = StoragePaths.getBasePath()

    fun getCacheDir(): String = StoragePaths.getBasePath()

    fun getFilesDir(): String = StoragePaths.getBasePath()

    fun getFilePath(): String = StoragePaths.getBasePath()
}
