/*
 * MD5 of a string under the name some callers use; see HashUtils.
 */
package unnamed

object Md5Utils {
    fun md5(text: String?): String = HashUtils.md5(text)
}
