/*
 * Image file helpers over utilcode's ImageUtils: width and height of an image file as
 * [width, height] ([0, 0] when it can't be read), decoding files and resources to bitmaps,
 * scaling, and saving a bitmap to a path or into the gallery. ImageSizeUtils and ImageUtil hand
 * on here.
 */
package unnamed

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils as UtilImages

object ImageSizeHelper {
    @JvmStatic
    fun getImageSize(path: String?): IntArray = UtilImages.getSize(path.orEmpty())

    @JvmStatic
    fun getSize(path: String?): IntArray = getImageSize(path)

    @JvmStatic
    fun sizeOf(path: String?): IntArray = getImageSize(path)

    @JvmStatic
    fun decodeFile(path: String?): Bitmap? = UtilImages.getBitmap(path.orEmpty())

    @JvmStatic
    fun getBitmap(path: String?): Bitmap? = decodeFile(path)

    @JvmStatic
    fun getBitmap(resId: Int): Bitmap? = UtilImages.getBitmap(resId)

    @JvmStatic
    fun loadBitmap(path: String?): Bitmap? = decodeFile(path)

    @JvmStatic
    fun loadBitmap(resId: Int): Bitmap? = getBitmap(resId)

    /** Decodes at a reduced sample size so that the bitmap is about maxWidth x maxHeight. */
    @JvmStatic
    fun decodeSampled(path: String?, maxWidth: Int, maxHeight: Int): Bitmap? =
        UtilImages.getBitmap(path.orEmpty(), maxWidth, maxHeight)

    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap?, width: Int, height: Int): Bitmap? = UtilImages.scale(bitmap, width, height)

    @JvmStatic
    fun clip(bitmap: Bitmap, x: Int, y: Int, width: Int, height: Int): Bitmap = UtilImages.clip(bitmap, x, y, width, height)

    @JvmStatic
    fun save(bitmap: Bitmap?, path: String, format: Bitmap.CompressFormat): Boolean = UtilImages.save(bitmap, path, format)

    @JvmStatic
    fun save(bitmap: Bitmap?, path: String, format: Bitmap.CompressFormat, quality: Int): Boolean =
        UtilImages.save(bitmap, path, format, quality)

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String, format: Bitmap.CompressFormat): Boolean = save(bitmap, path, format)

    /** Saves into the device gallery; returns the saved file, or null. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, format: Bitmap.CompressFormat): java.io.File? = UtilImages.save2Album(bitmap, format)
}

/** [width, height] of the image file at this path. */
fun String?.getImageSize(): IntArray = ImageSizeHelper.getImageSize(this)
