/*
 * Makes random tokens: 16 bytes from a shared SecureRandom, Base64-encoded with flags 11
 * (URL_SAFE, NO_WRAP, NO_PADDING), giving 22 characters.
 */
package unnamed;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

public abstract class RandomTokens {
    public static final Random RANDOM = new SecureRandom();

    public static String randomToken() {
        byte[] bArr = new byte[16];
        RANDOM.nextBytes(bArr);
        return Base64.encodeToString(bArr, 11);
    }
}
