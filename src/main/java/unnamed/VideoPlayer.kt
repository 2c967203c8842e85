/*
 * The filter screens' player over the app's render engine. build makes a PAG composition of the
 * video's size with one image layer lasting the video, and a VideoFrameRetriever that decodes the
 * file into it. With a play view (FilterActivity) the view shows the composition, fed frame by
 * frame by the retriever, and play, pause and seekTo drive it; without one (LoadingMp4Activity)
 * start encodes every decoded frame into an MP4 at the given path, with the source's audio when
 * it has any, and reports progress in percent. setFilter loads a LUT picture or .cube table that
 * both paths apply to each frame; clearFilter drops it.
 */
package unnamed

import android.content.Context
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.util.Size
import com.obvinix.ven.common.videoedit.VENGLView
import org.libpag.PAGComposition
import org.libpag.PAGImage
import org.libpag.PAGImageLayer

class VideoPlayer private constructor(private val builder: Builder) {
    private val main = Handler(Looper.getMainLooper())
    private val retriever = VideoFrameRetriever()
    private val size = builder.videoSize ?: Size(1, 1)
    private val durationUs = builder.duration * 1000
    private val layer: PAGImageLayer? = PAGImageLayer.Make(size.width, size.height, durationUs)
    private val composition: PAGComposition = PAGComposition.Make(size.width, size.height).apply { layer?.let { addLayer(it) } }
    private var prepared = false
    private var onError: () -> Unit = {}

    @Volatile
    private var filter: FilterLut? = null

    init {
        builder.view?.let { view ->
            view.renderThreadName = builder.tag
            view.setComposition(composition, if (builder.hasAudio) builder.audioPath else null)
            view.decoderVen = retriever
            view.frameFilter = { image -> filter?.let { PAGImage.FromBitmap(it.apply(image, builder.rotation)) } }
            view.startCallback = builder.onStart
            view.endCallback = builder.onComplete
            view.progressCallback = builder.onProgress
        }
    }

    fun setOnErrorListener(listener: () -> Unit) {
        onError = listener
    }

    fun setOnInvalid(listener: () -> Unit) = setOnErrorListener(listener)

    /** Opens the decoder once; a file that can't be decoded calls the error listener on the main thread. */
    fun prepare() {
        if (prepared) return
        prepared = true
        retriever.prepare(builder.videoPath, builder.refreshRate) { main.post { onError() } }
    }

    fun play() {
        prepare()
        builder.view?.play()
    }

    fun pause() {
        builder.view?.stop()
    }

    fun resume() = play()

    /** Stops the preview, or cancels an export, which then ends through its cleanup callback. */
    fun stop() {
        retriever.cancelled = true
        builder.view?.stop()
        builder.onStopped()
    }

    fun release() {
        retriever.cancelled = true
        retriever.releaseAsync()
        retriever.quitSafely()
    }

    /** Seeks to percent (0 to 100) of the video and plays on from there; done runs on the main thread. */
    fun seekTo(percent: Int, done: () -> Unit) {
        prepare()
        val fraction = percent.coerceIn(0, 100) / 100.0
        retriever.seekTo((durationUs * fraction).toLong()) {
            main.post {
                builder.view?.progress = fraction
                builder.view?.play()
                done()
            }
        }
    }

    fun setFilter(isLut: Boolean, path: String, strength: Int) {
        filter = FilterLut.load(isLut, path, strength)
        builder.view?.requestRender()
    }

    fun clearFilter() {
        filter = null
        builder.view?.requestRender()
    }

    /** Encodes the filtered video into output; exactly one of ok, fail or cleanup (after stop) ends it. */
    fun start(output: String, ok: () -> Unit, fail: () -> Unit, progress: (Int) -> Unit, cleanup: () -> Unit) {
        prepare()
        val audio = if (builder.hasAudio) builder.audioPath else null
        val encoder = retriever.pagRenderer
        retriever.renderOverlay(composition, audio != null, audio, output, size.width, size.height)
        retriever.startDecoding(
            { image: Image, timeUs: Long ->
                val lut = filter
                if (lut == null || layer == null) {
                    encoder.encodeImageFrame(android.util.Pair(layer?.layerName(), image), timeUs)
                } else {
                    layer.replaceImage(PAGImage.FromBitmap(lut.apply(image, builder.rotation)))
                    encoder.encodeFrame(timeUs)
                }
                if (durationUs > 0) progress((timeUs * 100 / durationUs).toInt())
            },
            {
                encoder.signalEndAndDrain()
                encoder.muxAudioSafely()
                encoder.close()
                main.post { ok() }
            },
            {
                encoder.close(true)
                main.post { fail() }
            },
            {
                encoder.close(true)
                main.post { cleanup() }
            }
        )
    }

    class Builder {
        internal var view: VENGLView? = null
        internal var context: Context? = null
        internal var rotation = 0
        internal var tag: String? = null
        internal var videoPath: String? = null
        internal var audioPath: String? = null
        internal var viewSize: Size? = null
        internal var videoSize: Size? = null
        internal var duration = 0L
        internal var hasAudio = true
        internal var refreshRate = 30f
        internal var onStart: () -> Unit = {}
        internal var onComplete: () -> Unit = {}
        internal var onStopped: () -> Unit = {}
        internal var onProgress: (Int) -> Unit = {}

        fun setPlayView(view: VENGLView?) = apply { this.view = view }
        fun setView(view: VENGLView?) = setPlayView(view)
        fun setContext(context: Context) = apply { this.context = context }
        fun setRotation(rotation: Int) = apply { this.rotation = rotation }
        fun setTag(tag: String) = apply { this.tag = tag }
        fun setVideoPath(path: String) = apply { videoPath = path }
        fun setAudioPath(path: String?) = apply { audioPath = path }
        fun setViewSize(size: Size) = apply { viewSize = size }
        fun setScreenSize(size: Size) = setViewSize(size)
        fun setVideoSize(size: Size) = apply { videoSize = size }

        /** Length of the video in milliseconds. */
        fun setDuration(duration: Long) = apply { this.duration = duration }
        fun setHasAudio(hasAudio: Boolean) = apply { this.hasAudio = hasAudio }
        fun setVideoEnabled(hasAudio: Boolean) = setHasAudio(hasAudio)
        fun setRefreshRate(rate: Float) = apply { refreshRate = rate }
        fun setOnStartListener(listener: () -> Unit) = apply { onStart = listener }
        fun setOnCompleteListener(listener: () -> Unit) = apply { onComplete = listener }
        fun setOnProgressListener(listener: (Int) -> Unit) = apply { onProgress = listener }
        fun setOnIdle(listener: () -> Unit) = setOnCompleteListener(listener)
        fun setOnStopped(listener: () -> Unit) = apply { onStopped = listener }
        fun setOnProgress(listener: (Int) -> Unit) = setOnProgressListener(listener)
        fun build() = VideoPlayer(this)
    }
}
