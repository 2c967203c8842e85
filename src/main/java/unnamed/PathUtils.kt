/*
 * The app's storage root under the names some callers use; see StoragePaths. getCacheName names the
 * folder a downloaded archive is unpacked into: the MD5 of its path, so each archive gets its own.
 */
package unnamed

import com.blankj.utilcode.util.EncryptUtils

object PathUtils {
    @JvmStatic
    fun getCacheName(path: String?): String = EncryptUtils.encryptMD5ToString(path.orEmpty())

    fun getAppCacheDir(): String = StoragePaths.getBasePath()

    fun cacheRoot(): String = StoragePaths.getBasePath()
}
