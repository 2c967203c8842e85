/*
 * MD5 of a string under the name some callers use; see HashUtils.
 */
package unnamed

object MD5Utils {
    fun encrypt(text: String?): String = HashUtils.md5(text)
}
