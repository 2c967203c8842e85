/*
 * The picker's MediaType2, provided by MediaPickerActivity around the whole picker screen.
 */
@file:JvmName("MediaTypeLocals")

package unnamed

import androidx.compose.runtime.compositionLocalOf

@get:JvmName("getMediaTypeLocal")
val LocalMediaType = compositionLocalOf<MediaType2> { error("MediaPickerActivity provides the media type") }
