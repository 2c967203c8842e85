/*
 * Copies a finished image or video into the device's shared album folder <albumName> (Pictures or
 * Movies) under displayName, through MediaStore on Android 10 and later and as a scanned file in
 * the public folder before that. Answers whether the copy was written.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object AlbumSaver {
    fun saveImage(context: Context, albumName: String, displayName: String, file: File): Boolean =
        save(context, albumName, "$displayName.${file.extension.ifEmpty { "jpg" }}", file, false)

    fun saveVideo(context: Context, albumName: String, displayName: String, file: File): Boolean =
        save(context, albumName, "$displayName.${file.extension.ifEmpty { "mp4" }}", file, true)

    private fun save(context: Context, albumName: String, name: String, file: File, isVideo: Boolean): Boolean {
        if (!file.isFile) return false
        val folder = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        val mime = if (isVideo) "video/${file.extension.ifEmpty { "mp4" }}" else "image/${file.extension.ifEmpty { "jpeg" }}"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, mime)
                put(MediaStore.MediaColumns.RELATIVE_PATH, "$folder/$albumName")
            }
            val uri = context.contentResolver.insert(collection, values) ?: return false
            val out = context.contentResolver.openOutputStream(uri) ?: return false
            out.use { stream -> file.inputStream().use { it.copyTo(stream) } }
            return true
        }
        val target = File(Environment.getExternalStoragePublicDirectory(folder), "$albumName/$name")
        target.parentFile?.mkdirs()
        file.copyTo(target, overwrite = true)
        MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), arrayOf(mime), null)
        return true
    }
}
