/*
 * One tile of the media picker: a file that MediaStore lists (its content uri, name, path, length
 * in milliseconds and the second it was added) or one of the picker's own tiles, which have no file.
 * The view picker's adapters (Java) name it MediaItem and read its type, MediaStore id and folder.
 */
package unnamed

import android.net.Uri
import java.io.File

typealias MediaItem2 = MediaItem

data class MediaItem(
    val uri: Uri?,
    val sourceType: MediaSourceType,
    val name: String,
    val path: String,
    val duration: Long,
    val dateAdded: Long = 0
) {
    fun filePath(): String = path

    val type: MediaSourceType get() = sourceType
    val id: Long get() = uri?.lastPathSegment?.toLongOrNull() ?: 0L
    val directory: String get() = File(path).parent ?: ""
}
