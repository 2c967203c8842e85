/*
 * Link and media checks of the watermark-removal screen, handed on to MediaValidator: which
 * platform a pasted link is from, and the rotation index of a media file.
 */
package unnamed

object MediaLinkUtils {
    fun isYoutube(url: String): Boolean = MediaValidator.isYoutubeUrl(url)

    fun isFacebook(url: String): Boolean = MediaValidator.isFacebookUrl(url)

    fun isTiktok(url: String): Boolean = MediaValidator.isTiktokUrl(url)

    fun isInstagram(url: String): Boolean = MediaValidator.isInstagramUrl(url)

    fun getTypeIndex(path: String?): Int? = MediaValidator.getRotation(path)
}
