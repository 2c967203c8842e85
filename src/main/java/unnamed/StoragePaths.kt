/*
 * The app's storage root: the external app cache folder, or the internal cache when there is no
 * external storage. Result downloads (cache_video, cache_image), exports, thumbnails and video
 * work files all live under it, so clearing it frees what the app has cached. The other path
 * helpers (AppPaths, StorageUtils, PathUtils, AppStorage, PathHelper, AppPathUtils) hand on here.
 */
package unnamed

import com.blankj.utilcode.util.PathUtils as UtilPaths

object StoragePaths {
    @JvmStatic
    fun getBasePath(): String = UtilPaths.getCachePathExternalFirst()

    @JvmStatic
    fun getBaseDir(): String = getBasePath()

    @JvmStatic
    fun getRootDir(): String = getBasePath()

    fun base(): String = getBasePath()

    fun baseDir(): String = getBasePath()

    val cacheDir: String get() = getBasePath()

    /** The root that video cropping writes its work files under. */
    val serverUrl: String get() = getBasePath()
}

/** Root of exported files (frames of the cutout, exported videos). */
fun exportRootDir(): String = StoragePaths.getBasePath()

/** Root of cached work files (trimmed clips). */
fun cacheRootDir(): String = StoragePaths.getBasePath()
