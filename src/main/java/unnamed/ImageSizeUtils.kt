/*
 * Image file helpers under the names some callers use; see ImageSizeHelper.
 */
package unnamed

import android.graphics.Bitmap

/**
 * Each member forwards to ImageSizeHelper under another name.
 */
object ImageSizeUtils {
    fun getImageSize(path: String?): IntArray = ImageSizeHelper.getImageSize(path)

    /**
     * Same as ImageSizeHelper.decodeFile.
     */
    fun decodeBitmap(path: String?): Bitmap? = ImageSizeHelper.decodeFile(path)

    /**
     * Decodes at a reduced sample size, to about maxWidth by maxHeight.
     */
    fun decodeSampledBitmap(path: String?, maxWidth: Int, maxHeight: Int): Bitmap? =
        ImageSizeHelper.decodeSampled(path, maxWidth, maxHeight)

    fun clip(bitmap: Bitmap, x: Int, y: Int, width: Int, height: Int): Bitmap =
        ImageSizeHelper.clip(bitmap, x, y, width, height)

    /**
     * Uses the save overload without a quality argument.
     */
    fun saveBitmap(bitmap: Bitmap?, path: String, format: Bitmap.CompressFormat): Boolean =
        ImageSizeHelper.save(bitmap, path, format)
}
