/*
 * Where a picker tile comes from. The first three follow MediaType2.MediaTab (IMAGE is the PHOTO
 * tab's ordinal, VIDEO the VIDEO tab's, AUDIO the AUDIO tab's), and a picked file goes back to the
 * caller with its ordinal under "mediaType".
 */
package unnamed

enum class MediaSourceType {
    IMAGE, VIDEO, AUDIO, SAMPLE, TAKE_PHOTO, NO_PERMISSION, Download
}
