/*
 * Decrypts the values that deep links carry from outside (Adjust click labels, the Facebook
 * deferred link): Base64 text, standard or URL-safe, decrypted with the given key and cipher
 * transformation, and an IV when the mode needs one.
 */
package unnamed

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {

    fun decrypt(data: String?, key: ByteArray, transformation: String, iv: ByteArray?): ByteArray? {
        if (data == null) return null
        val bytes = Base64.decode(data.replace('-', '+').replace('_', '/'), Base64.DEFAULT)
        val cipher = Cipher.getInstance(transformation)
        val keySpec = SecretKeySpec(key, transformation.substringBefore('/'))
        if (iv == null) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
        }
        return cipher.doFinal(bytes)
    }
}
