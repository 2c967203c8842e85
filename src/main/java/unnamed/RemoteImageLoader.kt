/*
 * Turns an uploaded image's URL back into a local file, as a retried generation needs: the file is
 * downloaded once into <cache root>/cache_image/RetryRes/<md5 of the URL>.<ext> and reused while it
 * exists; a failed download gives "".
 */
package unnamed

import java.io.File

object RemoteImageLoader {
    suspend fun resolveUrl(url: String): String {
        val ext = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "jpg")
        val path = StoragePaths.getBasePath() + "/cache_image/RetryRes/" + HashUtils.md5(url) + "." + ext
        val file = File(path)
        if (file.exists() && file.length() > 0) return path
        return ApiClient.getInstance().download(null, url, path)
    }
}
