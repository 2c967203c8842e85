/*
 * Reads a video file's size, rotation, duration, frame rate, track types and title with
 * MediaMetadataRetriever and MediaExtractor. Returns null when the file is missing or the platform
 * can't open it as media. VideoInfoParser hands on here.
 */
package unnamed

import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import java.io.File

object VideoInfoReader {
    fun read(path: String?): VideoInfo? {
        if (path.isNullOrEmpty() || !File(path).isFile) return null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            fun key(k: Int) = retriever.extractMetadata(k)
            val durationMs = key(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            var videoCodec = ""
            var audioCodec = ""
            var fps = 0f
            runCatching {
                val extractor = MediaExtractor()
                try {
                    extractor.setDataSource(path)
                    for (i in 0 until extractor.trackCount) {
                        val format = extractor.getTrackFormat(i)
                        val mime = format.getString(MediaFormat.KEY_MIME).orEmpty()
                        if (mime.startsWith("video/") && videoCodec.isEmpty()) {
                            videoCodec = mime
                            if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                                fps = format.getInteger(MediaFormat.KEY_FRAME_RATE).toFloat()
                            }
                        } else if (mime.startsWith("audio/") && audioCodec.isEmpty()) {
                            audioCodec = mime
                        }
                    }
                } finally {
                    extractor.release()
                }
            }
            if (fps == 0f && durationMs > 0) {
                val frames = key(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)?.toLongOrNull() ?: 0L
                fps = frames * 1000f / durationMs
            }
            return VideoInfo(
                key(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: -1,
                key(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: -1,
                key(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toIntOrNull() ?: 0,
                durationMs / 1000f,
                fps,
                videoCodec,
                audioCodec,
                key(MediaMetadataRetriever.METADATA_KEY_TITLE)
            )
        } catch (e: Exception) {
            return null
        } finally {
            runCatching { retriever.release() }
        }
    }

    fun readVideoInfo(path: String?): VideoInfo? = read(path)

    fun getVideoInfo(path: String?): VideoInfo? = read(path)

    fun readInfo(path: String?): VideoInfo? = read(path)
}
