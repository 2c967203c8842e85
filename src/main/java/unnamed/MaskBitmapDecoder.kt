/*
 * Turns a template's mask code (a BlurHash: a size flag, the largest AC value, the average colour
 * and the quantised cosine components, all in base 83) into a small blurred bitmap that the mask
 * image views show while the real image loads. A code that is empty or malformed gives null.
 */
package unnamed

import android.graphics.Bitmap
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.withSign

object MaskBitmapDecoder {
    private const val CHARS =
        "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~"

    fun decode(code: String?, width: Int, height: Int): Bitmap? {
        // Six characters is the least any code holds: one size flag, one max-AC character and four
        // for the average colour.
        if (code == null || code.length < 6 || width <= 0 || height <= 0) return null
        val sizeFlag = decode83(code, 0, 1) ?: return null
        // Worked: a flag of 21 gives numX 4 and numY 3, so the code must be 4 + 2·12 = 28
        // characters long.
        val numX = sizeFlag % 9 + 1
        val numY = sizeFlag / 9 + 1
        if (code.length != 4 + 2 * numX * numY) return null
        // The one-character value 0..82 becomes the AC scale; 82 gives 83/166 = 0.5.
        val maxAc = ((decode83(code, 1, 2) ?: return null) + 1) / 166f
        // A bad character in any component returns null from decode itself, not just from this
        // element.
        val colors = Array(numX * numY) { i ->
            if (i == 0) {
                // The average colour is four characters packed as 0xRRGGBB, split by shifts and
                // turned into linear light before mixing.
                val dc = decode83(code, 2, 6) ?: return null
                floatArrayOf(toLinear(dc shr 16), toLinear((dc shr 8) and 255), toLinear(dc and 255))
            } else {
                // Component i takes the two characters after the previous one; its value holds
                // three base-19 digits for r, g and b.
                val ac = decode83(code, 4 + i * 2, 6 + i * 2) ?: return null
                floatArrayOf(
                    signedPow(ac / (19 * 19)) * maxAc,
                    signedPow((ac / 19) % 19) * maxAc,
                    signedPow(ac % 19) * maxAc
                )
            }
        }
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                var r = 0f
                var g = 0f
                var b = 0f
                for (j in 0 until numY) {
                    for (i in 0 until numX) {
                        // For i = j = 0 the basis is 1 everywhere, so every pixel starts from the
                        // average colour.
                        val basis = (cos(PI * x * i / width) * cos(PI * y * j / height)).toFloat()
                        val color = colors[i + j * numX]
                        r += color[0] * basis
                        g += color[1] * basis
                        b += color[2] * basis
                    }
                }
                // Alpha is fully opaque; each summed channel goes back to an sRGB byte.
                pixels[x + y * width] =
                    (0xFF shl 24) or (toSrgb(r) shl 16) or (toSrgb(g) shl 8) or toSrgb(b)
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun decode83(code: String, from: Int, to: Int): Int? {
        var value = 0
        for (index in from until to) {
            // A character's digit is its index in CHARS; one outside it fails the whole code.
            val digit = CHARS.indexOf(code[index])
            if (digit < 0) return null
            value = value * 83 + digit
        }
        return value
    }

    private fun signedPow(quantised: Int): Float {
        // Maps a level 0..18 onto -1..1, then squares it keeping the sign: 18 gives 1, 9 gives 0,
        // 3 gives -0.44.
        val v = (quantised - 9) / 9f
        return abs(v).pow(2f).withSign(v)
    }

    private fun toLinear(value: Int): Float {
        val v = value / 255f
        // The sRGB curve: linear below 0.04045, the 2.4 power curve above.
        return if (v <= 0.04045f) v / 12.92f else ((v + 0.055f) / 1.055f).pow(2.4f)
    }

    private fun toSrgb(value: Float): Int {
        val v = value.coerceIn(0f, 1f)
        // Clamps to 0..1 first, so the pixel sums may overshoot; +0.5 rounds to the nearest byte.
        return if (v <= 0.0031308f) (v * 12.92f * 255 + 0.5f).toInt()
        else ((1.055f * v.pow(1 / 2.4f) - 0.055f) * 255 + 0.5f).toInt()
    }
}
