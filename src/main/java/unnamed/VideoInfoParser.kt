/*
 * Video file info under the name some callers use; see VideoInfoReader.
 */
package unnamed

object VideoInfoParser {
    fun parse(path: String?): VideoInfo? = VideoInfoReader.read(path)
}
