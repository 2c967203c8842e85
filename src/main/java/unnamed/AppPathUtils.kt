/*
 * The app's storage root under the name some callers use; see StoragePaths.
 */
package unnamed

object AppPathUtils {
    fun getCachePath(): String = StoragePaths.getBasePath()
}
