/*
 * One tile of the media picker: a file that MediaStore lists (its content uri, name, path, length
 * in milliseconds and the second it was added) or one of the picker's own tiles, which have no file.
 */
package unnamed

import android.net.Uri
import java.io.File

data class MediaItem2(
    override val uri: Uri?,
    val sourceType: MediaSourceType,
    override val name: String,
    val path: String,
    override val duration: Long,
    val dateAdded: Long = 0
) : MediaItem {
    override val type get() = sourceType
    override val id get() = uri?.lastPathSegment?.toLongOrNull() ?: -1L
    override val directory get() = File(path).parent + "/"

    fun filePath(): String = path
}
