/*
 * Decrypts the values that deep links carry from outside (Adjust click labels, the Facebook
 * deferred link): Base64 text, standard or URL-safe, decrypted with the given key and cipher
 * transformation, and an IV when the mode needs one. Passwords go out AES-encrypted (ECB, PKCS5) with
 * the key the app holds, as Base64 text; log lines carry emails masked or Base64-encoded.
 */
package unnamed

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {
    private val passwordKey = "REPLACE_WITH_KEY".toByteArray()

    fun encryptAES(text: String?): String? = text?.let {
        runCatching {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(passwordKey, "AES"))
            Base64.encodeToString(cipher.doFinal(it.toByteArray()), Base64.NO_WRAP)
        }.getOrNull()
    }

    fun encrypt(text: String?): String? = encryptAES(text)

    fun encryptOrNull(text: String?): String? = encryptAES(text)

    fun encryptBase64(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    /** Keeps the first character and the domain: "alice@mail.com" gives "a****@mail.com". */
    fun mask(email: String): String {
        val at = email.indexOf('@')
        return if (at <= 1) email else email[0] + "*".repeat(at - 1) + email.substring(at)
    }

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
