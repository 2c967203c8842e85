/*
 * Copies a finished file into the device gallery, in an album folder of the given name under
 * Pictures (images) or Movies (videos), through MediaStore; before Android 10 it copies into the
 * public folder and lets the media scanner index it. Each save returns whether it worked. The
 * screens call it as GalleryHelper, MediaSaver, GalleryWriter, AlbumSaver and VideoSaver;
 * saveToGallery picks image or video from the file's extension.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File

typealias MediaSaver = GalleryHelper
typealias GalleryWriter = GalleryHelper
typealias AlbumSaver = GalleryHelper
typealias VideoSaver = GalleryHelper

object GalleryHelper {

    fun saveImage(context: Context, album: String, fileName: String, file: File): Boolean = save(context, album, fileName, file, false)

    fun saveVideo(context: Context, album: String, fileName: String, file: File): Boolean = save(context, album, fileName, file, true)

    fun saveToGallery(context: Context, album: String, fileName: String, file: File): Boolean =
        save(context, album, fileName, file, mimeOf(file).startsWith("video"))

    private fun mimeOf(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "image/jpeg"

    private fun save(context: Context, album: String, fileName: String, file: File, video: Boolean): Boolean {
        if (!file.isFile) return false
        val mime = mimeOf(file).takeIf { it.startsWith(if (video) "video" else "image") } ?: if (video) "video/mp4" else "image/jpeg"
        val name = if (file.extension.isEmpty()) fileName else "$fileName.${file.extension}"
        val root = if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, mime)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "$root/$album")
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
                val resolver = context.contentResolver
                val uri = resolver.insert(collection, values) ?: return false
                resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: return false
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            } else {
                val dir = File(Environment.getExternalStoragePublicDirectory(root), album).apply { mkdirs() }
                val target = File(dir, name)
                file.copyTo(target, overwrite = true)
                MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), arrayOf(mime), null)
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
