/*
 * Grabs one frame of a video as a JPEG: the frame nearest to timeoutMillis (the position in
 * milliseconds) of source is written to outputPath with MediaMetadataRetriever on a worker thread,
 * then the callback gets outputPath, or "" when no frame could be written.
 */
package unnamed

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File
import java.io.FileOutputStream

class FrameGrabber private constructor(
    private val source: String,
    private val positionMs: Long,
    private val outputPath: String,
    private val callback: (String) -> Unit,
) {
    fun start() {
        Thread({ callback(if (grab()) outputPath else "") }, "frame-grab").start()
    }

    private fun grab(): Boolean {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(source)
            val frame = retriever.getFrameAtTime(positionMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                ?: retriever.frameAtTime ?: return false
            File(outputPath).parentFile?.mkdirs()
            FileOutputStream(outputPath).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            false
        } finally {
            retriever.release()
        }
    }

    class Builder {
        private var source = ""
        private var positionMs = 0L
        private var outputPath = ""
        private var callback: (String) -> Unit = {}

        fun setSource(path: String) = apply { source = path }
        fun setTimeoutMillis(millis: Long) = apply { positionMs = millis }
        fun setOutputPath(path: String) = apply { outputPath = path }
        fun setCallback(callback: (String) -> Unit) = apply { this.callback = callback }
        fun build() = FrameGrabber(source, positionMs, outputPath, callback)
    }
}
