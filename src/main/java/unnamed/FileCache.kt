/*
 * Local copies of remote material files (banner thumbnails and originals): getLocalPath returns
 * the cached file for a URL (<root>/cache_image/OriginRes/<md5>.<ext>), downloading it through
 * ApiClient when it isn't there yet; "" when the URL is empty or the download fails. The share
 * bars' remake calls it as Translator or PromptTranslator, translate(url) for getLocalPath(url).
 */
package unnamed

import java.io.File

typealias Translator = FileCache
typealias PromptTranslator = FileCache

object FileCache {
    suspend fun translate(url: String): String = getLocalPath(url)

    suspend fun getLocalPath(url: String): String {
        if (url.isEmpty()) return ""
        val path = StoragePaths.getBasePath() + "/cache_image/OriginRes/" +
            HashUtils.md5(url) + "." + FileUtils.getFileExtension(url)
        if (File(path).length() > 0) return path
        return ApiClient.getInstance().download(null, url, path)
    }
}
