/*
 * Image helpers for Android: stamping a watermark into a bitmap's bottom-right corner, reading
 * EXIF orientation and baking it into pixels, and downscaling oversized image files.
 * scaleImageFile is the main file pipeline. It measures bounds only, swaps width and height for
 * quarter-turn EXIF tags, asks needsOrientationFix whether a fix is needed, and then returns the
 * path untouched, hands off to
 * correctImageOrientation, or decodes through decodeBitmapWithOrientation and writes a scaled
 * copy. New files get random UUID names under the app's external DCIM directory, in
 * orientation_fix or scale_fix subfolders, and are never deleted here. dpToPx and the screen-size
 * getters serve the watermark sizing.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.media.ExifInterface
import android.os.Environment
import android.util.TypedValue
import android.view.WindowManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

object ImageUtils {
    /**
     * These constants give the watermark's size and inset as they should appear on screen, in dp;
     * addWatermark converts them back into source-image pixels.
     */
    private const val WATERMARK_WIDTH_DP = 92f
    private const val WATERMARK_HEIGHT_DP = 35f
    private const val WATERMARK_HORIZONTAL_PADDING_DP = 17f
    private const val WATERMARK_VERTICAL_PADDING_DP = 12f


    /**
     * Returns a mutable copy of src with the watermark drawn over its bottom-right area; src
     * itself is not drawn on. When src.config is null, no copy is made and the result is null.
     */
    fun addWatermark(context: Context, src: Bitmap, watermark: Bitmap): Bitmap? {
        val previewWidth = dpToPx(context, WATERMARK_WIDTH_DP)
        val previewHeight = dpToPx(context, WATERMARK_HEIGHT_DP)
        val paddingX = dpToPx(context, WATERMARK_HORIZONTAL_PADDING_DP)
        val paddingY = dpToPx(context, WATERMARK_VERTICAL_PADDING_DP)

        val screenWidth = getScreenWidth(context)
        // For portrait images, the reference height is the real display height minus 162dp.
        val screenHeight = getScreenHeight(context) - dpToPx(context, 162f)

        val scaledSrc = src
        // The copy must be mutable because a Canvas can only draw into a mutable bitmap.
        val result: Bitmap? = src.config?.let { scaledSrc.copy(it, true) }

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            alpha = 255
        }

        val canvas = result?.let { Canvas(it) }

        // The whole watermark is the source rect, so it is stretched to fill destRect whatever its
        // own aspect ratio.
        val srcRect = Rect(0, 0, watermark.width, watermark.height)

        // تحويل أبعاد العلامة المائية من مقياس الشاشة إلى مقياس الصورة
        val screenToBitmapScale = if (src.width >= src.height) {
            screenWidth.toFloat() / src.width
        } else {
            screenHeight.toFloat() / src.height
        }

        val actualWidth = (previewWidth / screenToBitmapScale).toInt()
        val actualHeight = (previewHeight / screenToBitmapScale).toInt()
        val actualPaddingX = (paddingX / screenToBitmapScale).toInt()
        val actualPaddingY = (paddingY / screenToBitmapScale).toInt()

        val x: Int
        val y: Int

            // The watermark's bottom-right corner sits the scaled padding in from the image's
            // bottom-right; coerceAtLeast keeps the left and top edges from going negative.
            x = (src.width - actualWidth - actualPaddingX).coerceAtLeast(0)
            y = (src.height - actualHeight - actualPaddingY).coerceAtLeast(0)

        val destRect = Rect(x, y, x + actualWidth, y + actualHeight)

        canvas?.drawBitmap(watermark, srcRect, destRect, paint)


        return result
    }

    /**
     * Converts using the context's display density and truncates toward zero; for example, 17dp at
     * density 2.625 is 44.625, which returns 44.
     */
    fun dpToPx(context: Context?, dp: Float): Int {
        val displayMetrics = context?.resources?.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics).toInt()
    }

    /**
     * Writes a rotated or mirrored copy of the image according to its EXIF orientation and returns
     * that file's absolute path. It returns an empty string for an empty path, and the original
     * path when EXIF cannot be read or the tag needs no change.
     */
    suspend fun correctImageOrientation(context: Context, imagePath: String): String {
        if (imagePath.isEmpty()) return ""
        val bitmap = BitmapFactory.decodeFile(imagePath)
        val ei: ExifInterface? = try {
            ExifInterface(imagePath)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        if (ei == null) return imagePath
        val orientation = ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )

        val rotationAngle: Int
        val flipHorizontal: Boolean
        val flipVertical: Boolean

        // Transpose and transverse are each expressed as a 90-degree rotation combined with one
        // mirror; any other tag value, including normal and undefined, leaves the file as it is.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                rotationAngle = 90
                flipHorizontal = false
                flipVertical = false
            }

            ExifInterface.ORIENTATION_ROTATE_180 -> {
                rotationAngle = 180
                flipHorizontal = false
                flipVertical = false
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> {
                rotationAngle = 270
                flipHorizontal = false
                flipVertical = false
            }

            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                rotationAngle = 0
                flipHorizontal = true
                flipVertical = false
            }

            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                rotationAngle = 0
                flipHorizontal = false
                flipVertical = true
            }

            ExifInterface.ORIENTATION_TRANSPOSE -> {
                rotationAngle = 90
                flipHorizontal = false
                flipVertical = true
            }

            ExifInterface.ORIENTATION_TRANSVERSE -> {
                rotationAngle = 90
                flipHorizontal = true
                flipVertical = false
            }

            else -> {
                return imagePath
            }
        }

        // setScale applies the mirror first and postRotate then rotates the mirrored image, so
        // swapping these calls would change the result of the two combined cases.
        val matrix = Matrix().apply {
            setScale(
                if (flipHorizontal) -1f else 1f,
                if (flipVertical) -1f else 1f
            )
            postRotate(rotationAngle.toFloat())
        }

        // Drawing through the matrix produces new pixels, with width and height exchanged for 90
        // and 270 degrees; filter true smooths the resampling.
        val rotatedBitmap: Bitmap? = Bitmap.createBitmap(
            bitmap, 0, 0,
            bitmap.width, bitmap.height,
            matrix, true
        )


        val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
            .toString() + "/orientation_fix"
        // The result of mkdir is ignored, so a folder left by an earlier call is simply reused.
        File(externalFilesDir).mkdir()
        // A random UUID name keeps repeated calls from overwriting each other, while the source
        // extension is kept.
        val cachedFile = File(
            externalFilesDir
                    + "/" + UUID.randomUUID() + ".${File(imagePath).extension}"
        )
        cachedFile.createNewFile()
        var correctedPath = imagePath

        rotatedBitmap?.let {
            val outputStream = FileOutputStream(cachedFile)
            val extension = File(imagePath).extension.uppercase()
            // Only a PNG extension keeps PNG; JPG, JPEG and every other extension are encoded as
            // JPEG at quality 100, while the file name keeps the original extension.
            val compressFormat = when (extension) {
                "PNG" -> Bitmap.CompressFormat.PNG
                "JPG", "JPEG" -> Bitmap.CompressFormat.JPEG
                else -> Bitmap.CompressFormat.JPEG
            }

            it.compress(compressFormat, 100, outputStream)
            outputStream.close()
            it.recycle()
            // The returned path switches to the new file only after the bitmap has been written
            // and its stream closed.
            correctedPath = cachedFile.absolutePath
        }


        return correctedPath
    }

    fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealSize reports the full display including system bars, in the current rotation.
        return Point().also { windowManager.defaultDisplay.getRealSize(it) }.y
    }

    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return Point().also { windowManager.defaultDisplay.getRealSize(it) }.x
    }

    /**
     * Returns true when the EXIF tag maps to any rotation or mirror. Unreadable EXIF, a missing
     * tag, normal and undefined all yield false. scaleImageFile uses the answer to decide whether
     * to fix the orientation of an image already within max.
     */
    fun needsOrientationFix(path: String): Boolean{
        val ei: ExifInterface? = try {
            ExifInterface(path)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        var rotationAngle = 0
        var flipHorizontal = false
        var flipVertical = false

        if (ei != null) {
            when (ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    rotationAngle = 90
                    flipHorizontal = false
                    flipVertical = false
                }

                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    rotationAngle = 180
                    flipHorizontal = false
                    flipVertical = false
                }

                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    rotationAngle = 270
                    flipHorizontal = false
                    flipVertical = false
                }

                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                    rotationAngle = 0
                    flipHorizontal = true
                    flipVertical = false
                }

                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    rotationAngle = 0
                    flipHorizontal = false
                    flipVertical = true
                }

                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    rotationAngle = 90
                    flipHorizontal = false
                    flipVertical = true
                }

                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    rotationAngle = 90
                    flipHorizontal = true
                    flipVertical = false
                }


                ExifInterface.ORIENTATION_UNDEFINED -> {
                    rotationAngle = 0
                    flipHorizontal = false
                    flipVertical = false
                }

                ExifInterface.ORIENTATION_NORMAL -> {
                    rotationAngle = 0
                    flipHorizontal = false
                    flipVertical = false
                }
            }
        }

        return rotationAngle != 0 || flipHorizontal || flipVertical
    }


    /**
     * Decodes the full file into memory and applies the same EXIF mapping as
     * correctImageOrientation. It returns a new transformed bitmap only when a change is needed
     * and otherwise the decoded bitmap itself; a null or empty path gives null.
     */
    fun decodeBitmapWithOrientation(imagePath: String?): Bitmap? {
        if (imagePath.isNullOrEmpty()) return null
        var bitmap = BitmapFactory.decodeFile(imagePath)
        val ei: ExifInterface? = try {
            ExifInterface(imagePath)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        var rotationAngle = 0
        var flipHorizontal = false
        var flipVertical = false

        if (ei != null) {
            when (ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    rotationAngle = 90
                    flipHorizontal = false
                    flipVertical = false
                }

                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    rotationAngle = 180
                    flipHorizontal = false
                    flipVertical = false
                }

                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    rotationAngle = 270
                    flipHorizontal = false
                    flipVertical = false
                }

                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                    rotationAngle = 0
                    flipHorizontal = true
                    flipVertical = false
                }

                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    rotationAngle = 0
                    flipHorizontal = false
                    flipVertical = true
                }

                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    rotationAngle = 90
                    flipHorizontal = false
                    flipVertical = true
                }

                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    rotationAngle = 90
                    flipHorizontal = true
                    flipVertical = false
                }


                ExifInterface.ORIENTATION_UNDEFINED -> {
                    rotationAngle = 0
                    flipHorizontal = false
                    flipVertical = false
                }

                ExifInterface.ORIENTATION_NORMAL -> {
                    rotationAngle = 0
                    flipHorizontal = false
                    flipVertical = false
                }
            }
        }

        val matrix = Matrix().apply {
            setScale(
                if (flipHorizontal) -1f else 1f,
                if (flipVertical) -1f else 1f
            )
            postRotate(rotationAngle.toFloat())
        }

        // When no change is needed, the decoded bitmap is returned directly, which avoids a second
        // full-size allocation.
        bitmap =
            if (rotationAngle != 0 || flipHorizontal || flipVertical)
                Bitmap.createBitmap(
                    bitmap, 0, 0,
                    bitmap.width, bitmap.height,
                    matrix, true
                ) else bitmap

        return bitmap
    }

    /**
     * Returns a path to an image whose longer side is at most max. An image already within max
     * comes back unchanged, or orientation-fixed when needed; anything larger is written as a new
     * file whose longer side is scaled to target.
     */
    suspend fun scaleImageFile(
        context: Context,
        imagePath: String,
        max: Int,
        target: Int
    ): String {
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so a large
        // file is measured cheaply.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(imagePath, options)

        val fixOrientation = needsOrientationFix(imagePath)
        val swapSides = try {
            ExifInterface(imagePath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            ) in listOf(
                ExifInterface.ORIENTATION_ROTATE_90,
                ExifInterface.ORIENTATION_ROTATE_270,
                ExifInterface.ORIENTATION_TRANSPOSE,
                ExifInterface.ORIENTATION_TRANSVERSE
            )
        } catch (e: IOException) {
            false
        }

        // Width and height are swapped when the tag turns the image a quarter turn, so the size
        // check and the scaling use the dimensions as displayed.
        val width = if (swapSides) options.outHeight else options.outWidth
        val height = if (swapSides) options.outWidth else options.outHeight

        val maxSize = maxOf(width, height)

        // الصورة ضمن الحد الأقصى: تُعاد كما هي أو بعد تصحيح الاتجاه فقط
        if (maxSize <= max) {
            return if (fixOrientation) {
                correctImageOrientation(context,imagePath)
            } else {
                imagePath
            }

        }

        // Example: a 4000x3000 image with max 2048 and target 1920 gives a scaleFactor of 0.48 and
        // a 1920x1440 output.
        val scaleFactor = (target.toFloat() / maxSize)
        // Orientation is baked in before scaling, so the scaled pixels are already upright.
        val original = decodeBitmapWithOrientation(imagePath)!!
        val scaledBitmap = Bitmap.createScaledBitmap(original, (width * scaleFactor).toInt(), (height * scaleFactor).toInt(), true)

        val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
            .toString() + "/scale_fix"
        File(externalFilesDir).mkdir()
        val cachedFile = File(
            externalFilesDir
                    + "/" + UUID.randomUUID() + ".${File(imagePath).extension}"
        )
        cachedFile.createNewFile()

        // use closes the stream even if compress throws.
        cachedFile.outputStream().use { out ->
            val compressFormat = when {
                // PNG and WEBP are chosen from the path suffix, ignoring case; anything else is
                // written as JPEG, all at quality 90, which PNG ignores.
                imagePath.endsWith(".png", true) -> Bitmap.CompressFormat.PNG
                imagePath.endsWith(".webp", true) -> Bitmap.CompressFormat.WEBP
                else -> Bitmap.CompressFormat.JPEG
            }

            scaledBitmap.compress(compressFormat, 90, out)
        }

        // Recycling frees the native pixel memory of both bitmaps right away instead of waiting
        // for garbage collection.
        original.recycle()
        scaledBitmap.recycle()

        return cachedFile.path
    }
}

typealias ImageScaler = ImageUtils
typealias AppImageUtils = ImageUtils
