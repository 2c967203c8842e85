/*
 * MD5 digests (hex text) of strings such as result URLs and video paths; cached files are named
 * after them, so the same input always maps to the same file. Md5Utils, MD5Utils and HashHelper
 * hand on here.
 */
package unnamed

import com.blankj.utilcode.util.EncryptUtils

object HashUtils {
    fun md5(text: String?): String = EncryptUtils.encryptMD5ToString(text.orEmpty())

    fun digest(text: String?): String = md5(text)

    fun hash(text: String?): String = md5(text)

    fun hashOf(text: String?): String = md5(text)

    fun getHash(text: String?): String = md5(text)
}
