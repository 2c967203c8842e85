/*
 * A colour filter loaded from a 3D lookup table: a LUT picture (an N*N*N table laid out as a grid
 * of N*N cells, blue choosing the cell, red and green the pixel within it, as in the usual 512x512
 * picture of a 64-step table) or a .cube text file (LUT_3D_SIZE N, then N*N*N "r g b" lines with
 * red changing fastest). apply turns a decoded YUV video frame into a filtered, upright bitmap; the
 * strength (0 to 100) blends the table's colour with the frame's own.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.Image
import java.io.File
import kotlin.math.cbrt
import kotlin.math.roundToInt

class FilterLut private constructor(private val size: Int, private val table: IntArray, strength: Int) {
    private val mix = strength.coerceIn(0, 100) / 100f

    /** The table's colour for one RGB pixel, mixed with the pixel by the strength. */
    fun map(rgb: Int): Int {
        val r = (rgb shr 16) and 0xFF
        val g = (rgb shr 8) and 0xFF
        val b = rgb and 0xFF
        val n = size - 1
        val t = table[(r * n + 127) / 255 + ((g * n + 127) / 255) * size + ((b * n + 127) / 255) * size * size]
        val outR = r + (((t shr 16) and 0xFF) - r) * mix
        val outG = g + (((t shr 8) and 0xFF) - g) * mix
        val outB = b + ((t and 0xFF) - b) * mix
        return (0xFF shl 24) or (outR.toInt() shl 16) or (outG.toInt() shl 8) or outB.toInt()
    }

    /** Converts a YUV_420_888 frame to RGB through the table, then turns it by rotation degrees. */
    fun apply(image: Image, rotation: Int): Bitmap {
        val w = image.width
        val h = image.height
        val (yPlane, uPlane, vPlane) = image.planes
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            for (x in 0 until w) {
                val lum = yPlane.buffer.get(y * yPlane.rowStride + x * yPlane.pixelStride).toInt() and 0xFF
                val ci = (y / 2) * uPlane.rowStride + (x / 2) * uPlane.pixelStride
                val u = (uPlane.buffer.get(ci).toInt() and 0xFF) - 128
                val v = (vPlane.buffer.get((y / 2) * vPlane.rowStride + (x / 2) * vPlane.pixelStride).toInt() and 0xFF) - 128
                val r = (lum + 1.402f * v).toInt().coerceIn(0, 255)
                val g = (lum - 0.344f * u - 0.714f * v).toInt().coerceIn(0, 255)
                val b = (lum + 1.772f * u).toInt().coerceIn(0, 255)
                pixels[y * w + x] = map((r shl 16) or (g shl 8) or b)
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
        if (rotation % 360 == 0) return bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, Matrix().apply { postRotate(rotation.toFloat()) }, false)
    }

    companion object {
        /** Reads a LUT picture (isLut) or a .cube file; null when the file can't be read. */
        fun load(isLut: Boolean, path: String, strength: Int): FilterLut? = try {
            if (isLut) fromPicture(path, strength) else fromCube(path, strength)
        } catch (e: Exception) {
            null
        }

        private fun fromPicture(path: String, strength: Int): FilterLut? {
            val picture = BitmapFactory.decodeFile(path) ?: return null
            val n = cbrt(picture.width.toDouble() * picture.height).roundToInt()
            val cells = picture.width / n
            val table = IntArray(n * n * n)
            for (b in 0 until n) for (g in 0 until n) for (r in 0 until n) {
                table[r + g * n + b * n * n] = picture.getPixel((b % cells) * n + r, (b / cells) * n + g)
            }
            return FilterLut(n, table, strength)
        }

        private fun fromCube(path: String, strength: Int): FilterLut? {
            var n = 0
            val values = ArrayList<Int>()
            File(path).forEachLine { raw ->
                val line = raw.trim()
                when {
                    line.startsWith("LUT_3D_SIZE") -> n = line.substringAfter("LUT_3D_SIZE").trim().toInt()
                    line.isNotEmpty() && (line[0].isDigit() || line[0] == '-' || line[0] == '.') -> {
                        val (r, g, b) = line.split(Regex("\\s+")).map { (it.toFloat().coerceIn(0f, 1f) * 255).roundToInt() }
                        values.add((0xFF shl 24) or (r shl 16) or (g shl 8) or b)
                    }
                }
            }
            if (n < 2 || values.size < n * n * n) return null
            return FilterLut(n, values.toIntArray(), strength)
        }
    }
}
