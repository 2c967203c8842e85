/*
 * One tile of the media picker: a file that MediaStore lists (its content uri, name, path, length
 * in milliseconds and the second it was added) or one of the picker's own tiles, which have no file.
 */
package unnamed

import android.net.Uri

data class MediaItem2(
    val uri: Uri?,
    val sourceType: MediaSourceType,
    val name: String,
    val path: String,
    val duration: Long,
    val dateAdded: Long = 0
) {
    fun filePath(): String = path
}
