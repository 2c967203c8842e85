/*
 * Drives the background-replacement preview: a PAG composition of the play size with a background
 * image layer and, fitted inside it, the "mainImgLayer" that VenRemoveBgGlView fills with each
 * decoded video frame and its matte. The frames come from a MaskVideoDecodeThread reading the
 * source video (the key the caller hands in as authKey) and the matte video (mattePath when the
 * video carries its own matte, else modelPath). Built through Builder; the callers toggle playback
 * with pauseRendering (pause) and stopRendering (end the pause, so rendering runs).
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size
import com.obvinix.ven.common.videoedit.removebg.VenRemoveBgGlView
import org.libpag.PAGComposition
import org.libpag.PAGImage
import org.libpag.PAGImageLayer

class BgRemover private constructor(private val b: Builder) {
    private var decoder: MaskVideoDecodeThread? = null
    private var bgLayer: PAGImageLayer? = null

    class Builder {
        internal var view: VenRemoveBgGlView? = null
        internal var context: Context? = null
        internal var rotation = 0
        internal var renderThreadName: String? = null
        internal var authKey: String? = null
        internal var modelPath: String? = null
        internal var mattePath: String? = null
        internal var playSize = Size(1, 1)
        internal var videoSize = Size(1, 1)
        internal var duration = 0L
        internal var useMatte = false
        internal var threshold = 0f
        internal var finishCallback: () -> Unit = {}
        internal var readyCallback: () -> Unit = {}
        internal var progressCallback: (Long) -> Unit = {}

        fun view(view: VenRemoveBgGlView) = apply { this.view = view }
        fun context(context: Context) = apply { this.context = context }
        fun rotation(rotation: Int) = apply { this.rotation = rotation }
        fun renderThreadName(name: String) = apply { renderThreadName = name }
        fun authKey(key: String) = apply { authKey = key }
        fun modelPath(path: String) = apply { modelPath = path }
        fun mattePath(path: String?) = apply { mattePath = path }
        fun playSize(size: Size) = apply { playSize = size }
        fun videoSize(size: Size) = apply { videoSize = size }
        fun duration(ms: Long) = apply { duration = ms }
        fun useMatte(use: Boolean) = apply { useMatte = use }
        fun threshold(value: Float) = apply { threshold = value }
        fun finishCallback(callback: () -> Unit) = apply { finishCallback = callback }
        fun readyCallback(callback: () -> Unit) = apply { readyCallback = callback }
        fun progressCallback(callback: (Long) -> Unit) = apply { progressCallback = callback }
        fun build() = BgRemover(this)
    }

    /** Builds the composition on the view and starts decoding; onFail runs if the files can't be read. */
    fun prepareComposition(onFail: () -> Unit) {
        val play = b.playSize
        val durationUs = b.duration * 1000
        val composition = PAGComposition.Make(play.width, play.height)
        bgLayer = PAGImageLayer("bgImgLayer", play.width, play.height, durationUs).also { composition.addLayer(it) }
        // The video keeps its aspect ratio inside the play area and is centred there.
        val scale = minOf(play.width.toFloat() / b.videoSize.width, play.height.toFloat() / b.videoSize.height)
        val w = (b.videoSize.width * scale).toInt().coerceAtLeast(1)
        val h = (b.videoSize.height * scale).toInt().coerceAtLeast(1)
        val main = PAGImageLayer("mainImgLayer", w, h, durationUs)
        main.translate((play.width - w) / 2, (play.height - h) / 2)
        composition.addLayer(main)
        b.view?.apply {
            setRenderThreadName(b.renderThreadName)
            setComposition(composition, null)
            progressCallback = { b.progressCallback(it.toLong()) }
            endCallback = b.finishCallback
        }
        loadModel(onFail)
    }

    /** Hands the video's rotation to the matting effect. */
    fun updateMatte() {
        b.view?.setVideoRotation(b.rotation.toFloat())
    }

    /** Starts a decoder thread on the video and its matte. */
    fun loadModel(onFail: () -> Unit) {
        val video = b.authKey ?: return onFail()
        val matte = b.mattePath ?: b.modelPath ?: return onFail()
        decoder?.release()
        decoder?.quitSafely()
        val thread = MaskVideoDecodeThread().apply { initHandler() }
        decoder = thread
        b.view?.decoderVen = thread
        thread.prepare(video, matte, 30f, { b.view?.post { b.readyCallback() } }, { b.view?.post { onFail() } })
    }

    fun getDecoder(): MaskVideoDecodeThread? = decoder

    fun stopDecoder() {
        decoder?.release()
        decoder?.quitSafely()
    }

    fun pauseRendering() {
        b.view?.pause()
    }

    fun stopRendering() {
        b.view?.start()
    }

    /** Seeks to percent (0..100, the seek bar's range) of the video; done runs on the UI thread. */
    fun seekTo(percent: Int, done: () -> Unit) {
        val fraction = percent / 100.0
        b.view?.setProgress(fraction)
        val thread = decoder
        if (thread == null) {
            b.view?.post { done() }
            return
        }
        thread.seekTo((fraction * b.duration * 1000).toLong()) { b.view?.post { done() } }
    }

    fun setBackgroundBitmap(bitmap: Bitmap?) {
        bgLayer?.replaceImage(bitmap?.let { PAGImage.FromBitmap(it) })
    }

    /** An empty path clears the background. */
    fun setBackgroundImage(path: String) {
        setBackgroundBitmap(if (path.isEmpty()) null else BitmapFactory.decodeFile(path))
    }

    fun replaceBackground(path: String) = setBackgroundImage(path)
}
