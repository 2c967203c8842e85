/*
 * Makes thumbCount + 1 evenly spaced frames of a video as JPEG files "<index>.jpg" in outputDir,
 * each scaled so its longer side is thumbSize, with MediaMetadataRetriever. build (also create)
 * lets the caller set it up and then writes the frames, reusing files already there; it blocks, so
 * callers run it off the main thread. getThumb (also getFrame) gives (index, path) of a written
 * frame, or null.
 */
package com.obvinix.videoediting

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File
import java.io.FileOutputStream

class VideoKeyframeThumbBuilder {
    private var outputDir: String = ""
    private var videoPath: String = ""
    private var thumbSize: Int = 150
    private var thumbCount: Int = 10
    private val thumbs = HashMap<Int, String>()

    fun setOutputDir(dir: String) { outputDir = dir }
    fun setVideoPath(path: String) { videoPath = path }
    fun setThumbSize(size: Int) { thumbSize = size }
    fun setSize(size: Int) { thumbSize = size }
    fun setThumbCount(count: Int) { thumbCount = count }
    fun setFrameCount(count: Int) { thumbCount = count }

    fun build(setup: (VideoKeyframeThumbBuilder) -> Unit): VideoKeyframeThumbBuilder {
        setup(this)
        File(outputDir).mkdirs()
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            for (i in 0..thumbCount) {
                val file = File(outputDir, "$i.jpg")
                if (!file.exists() || file.length() == 0L) {
                    val timeUs = if (thumbCount == 0) 0L else durationMs * 1000 * i / thumbCount
                    val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                    val scale = thumbSize.toFloat() / maxOf(frame.width, frame.height)
                    val scaled = Bitmap.createScaledBitmap(frame, maxOf(1, (frame.width * scale).toInt()), maxOf(1, (frame.height * scale).toInt()), true)
                    FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                }
                thumbs[i] = file.path
            }
        } catch (e: Exception) {
            // An unreadable video leaves the frames that were written.
        } finally {
            retriever.release()
        }
        return this
    }

    fun create(setup: (VideoKeyframeThumbBuilder) -> Unit): VideoKeyframeThumbBuilder = build(setup)

    fun getThumb(index: Int): Pair<Int, String>? = thumbs[index]?.let { index to it }

    fun getFrame(index: Int): Pair<Int, String>? = getThumb(index)
}
