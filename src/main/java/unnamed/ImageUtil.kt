/*
 * Image file helpers under the names some callers use; see ImageSizeHelper.
 */
package unnamed

import android.graphics.Bitmap

object ImageUtil {
    fun getSize(path: String?): IntArray = ImageSizeHelper.getImageSize(path)

    fun decodeFile(path: String?): Bitmap? = ImageSizeHelper.decodeFile(path)

    fun crop(bitmap: Bitmap, x: Int, y: Int, width: Int, height: Int): Bitmap =
        ImageSizeHelper.clip(bitmap, x, y, width, height)

    fun save(bitmap: Bitmap?, path: String, format: Bitmap.CompressFormat): Boolean =
        ImageSizeHelper.save(bitmap, path, format)
}
