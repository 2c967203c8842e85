/*
 * A picker tile as the view-based picker's adapters read it: its kind, content uri, MediaStore id
 * (-1 for the picker's own tiles), name, folder (the parent path with a trailing slash) and length
 * in milliseconds. MediaItem2 is the one implementation.
 */
package unnamed

import android.net.Uri

interface MediaItem {
    val type: MediaSourceType
    val uri: Uri?
    val id: Long
    val name: String
    val directory: String
    val duration: Long
}
