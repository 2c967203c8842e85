/*
 * A SurfaceView that previews, and can encode, a PAG composition through a PagVideoRenderer
 * thread, with video frames filled in from a VideoFrameRetriever. surfaceCreated builds the render
 * thread once, waits until it is ready and takes its RenderHandler, then pushes the stored
 * composition, music path, init state, progress and loop count. Public calls such as play, stop,
 * the progress setter and setProgressByTime only record local state until that handler exists, and
 * afterwards forward requests to it. The renderer reports back through onProgress, which caches
 * progress, and onFrame, which matches snapshot layers by name to image layers and sets decoded
 * frames on them. surfaceDestroyed and onDetachedFromWindow both shut the thread down and join it.
 */
package com.obvinix.ven.common.videoedit

import android.content.Context
import android.media.Image
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.libpag.PAGComposition
import org.libpag.PAGImage
import org.libpag.PAGImageLayer
import unnamed.VideoEncoder
import unnamed.VideoFrameRetriever

class VENGLView : SurfaceView, SurfaceHolder.Callback, PagVideoRenderer.ProgressListener,
    PagVideoRenderer.FrameListener {

    /**
     * Default -1 is sent to the renderer as is; the setter forwards only when a handler exists,
     * and surfaceCreated sends the value again so one set before the surface exists still applies.
     */
    var repeatCount = -1
        set(value) {
            field = value
            renderHandler?.requestLoopCount(value)
        }

    var startCallback: () -> Unit = {}
    var progressCallback:(Int) -> Unit = {}
    var endCallback: () -> Unit = {}
    var seekok: () -> Unit = {}

    companion object

    var isRunning: Boolean = false
        private set

    private var isPreserveFrame: Boolean = false

    var renderThreadName: String? = null

    private var needRequestRedraw = false

    /**
     * Set by stop(true) and cleared by play(true); while true, the progress setter and
     * setProgressByTime block on the renderer's awaitTimer after requesting the new position.
     */
    private var isSeek = false
    var decoderVen: VideoFrameRetriever? = null
    /** Turns a decoded frame into the picture shown (a filtered one); null shows the frame as it is. */
    var frameFilter: ((Image) -> PAGImage?)? = null
    private var isVisible: Boolean = true
    private var context: Context? = null
    private var composition: PAGComposition? = null
        get() {
            return field
        }

    var videoEncoderInfo: VideoEncoder.EncoderInfo? = null

    private var isEncode: Boolean = false
    private var mRenderThread: PagVideoRenderer? = null
    private var renderHandler: PagVideoRenderer.RenderHandler? = null
    /**
     * Passed to extractFrameAt; it is set again whenever a snapshot at time 0 arrives, so the
     * decoder is told of the first frame after each restart.
     */
    private var isFirstVideoFrame: Boolean = true
    private var musicPath: String? = null

    // Updated only by the renderer's progress callback
    @Volatile
    private var currentProgress: Double = 0.0

    /**
     * The getter returns the last value reported through onProgress, not the requested one, so
     * reading right after setting can still give the old position.
     */
    var progress: Double
        get() = currentProgress
        set(progress) {
            if (renderHandler != null) {
                renderHandler!!.requestProgress(progress)
            }
            if (isSeek) {
                mRenderThread?.awaitTimer()
            }
        }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
        initViews()
    }

    /**
     * A null image returns early, so the layer keeps whatever image it had before.
     */
    private fun applyImage(pagLayer: PAGImageLayer, image: Image?) {
        if (image == null) return
        var pagImage = frameFilter?.invoke(image) ?: PAGImage.FromImage(image);
        pagLayer.setImage(pagImage)
    }

    /**
     * isRunning is updated even without a handler, so a later surfaceCreated picks up the running
     * state; startCallback fires only when the request is actually sent.
     */
    fun play(isFixBg: Boolean = false) {
        if (isFixBg && isSeek) {
            isSeek = false
        }
        isRunning = true
        if (renderHandler != null) {
            renderHandler!!.requestPlay(isFixBg)
            startCallback()
        }
    }

    /**
     * Mirrors play: isRunning is cleared unconditionally, and endCallback fires only when a
     * handler received the pause request.
     */
    fun stop(isFixBg: Boolean = false) {
        if (isFixBg && !isSeek) {
            isSeek = true
        }
        isRunning = false
        if (renderHandler != null) {
            renderHandler!!.requestPause(isFixBg)
            endCallback()
        }
    }

    private fun initViews() {
        holder.addCallback(this)
        videoEncoderInfo = VideoEncoder.EncoderInfo()
    }

    /**
     * Only stores values; the composition and music path reach the renderer at the next
     * surfaceCreated.
     */
    fun setComposition(mComposition: PAGComposition?, pathMusic: String?) {
        composition = mComposition
        isEncode = false
        musicPath = pathMusic
    }


    /**
     * The callback receives the progress truncated toward zero, for example 42.9 becomes 42.
     */
    override fun onProgress(progress: Double) {
        currentProgress = progress
        progressCallback(progress.toInt())
    }

    override fun onRepeat() {
    }

    override fun onFrame(frame: PagVideoRenderer.FrameSnapshot?) {
        val composition = this.composition ?: return  // 安全检查
        var videoLayer: PAGImageLayer? = null
        // A null frame also yields time 0 here, which re-arms the first-frame flag.
        if (frame?.time ?: 0L == 0L) {
            isFirstVideoFrame = true
        }
        // For each snapshot layer, scans the composition's direct children for an image layer
        // whose name matches.
        for (i in frame?.layers?.indices!!) {//遍历找到 video 的layer
            var frameb = frame.layers!!.get(i)
            val numChildren = composition.numChildren()
            for (j in 0 until numChildren) {
                val layer = composition.getLayerAt(j)
                // 5: image layer type
                if (layer.layerName() == frameb.layerName && layer.layerType() == 5) {
                    videoLayer = layer as PAGImageLayer
                    decoderVen?.extractFrameAt(frame.time, {
                        applyImage(videoLayer!!, it)
                    }, isFirstVideoFrame)
                    // Stops at the first matching child, so when names repeat only the first such
                    // layer gets the frame.
                    break
                }
            }
            // Cleared after the first snapshot layer, so with two layers at time 0 the first
            // extraction gets true and the second false.
            if (isFirstVideoFrame) {
                isFirstVideoFrame = false
            }
        }
    }

    /**
     * Returns 0 when no composition has been set.
     */
    fun getDuration(): Long {
        return composition?.duration() ?: 0L
    }

    /**
     * Requires an output path; the start request is dropped silently if no render thread exists
     * yet.
     */
    fun startEncoding() {
        if (videoEncoderInfo!!.outputPath == null) {
            throw RuntimeException(" video output path is null. return")
        }
        if (renderHandler != null) {
            renderHandler!!.requestStartEncoding(videoEncoderInfo)
        }
    }

    /** The filter screen's controls: pause or play, draw the first frame, redraw now, length in µs. */
    fun setPaused(paused: Boolean) = if (paused) stop() else play()

    fun prepare() = requestRedraw()

    fun requestRender() {
        renderHandler?.requestAnimatedFrame()
    }

    fun getDurationUs(): Long = getDuration()

    fun stopEncoding() {
        mRenderThread?.finishEncoding()
        if (renderHandler != null) {
            renderHandler!!.requestAnimatedFrame()
        }

    }

    /**
     * Consumed by the next surfaceCreated as the surface-ready flag, then reset to false.
     */
    fun requestRedraw() {
        needRequestRedraw = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Blocks the caller until the render thread exits; both references are nulled so a later
     * surfaceCreated builds a fresh thread.
     */
    override fun onDetachedFromWindow() {
        holderAttached = false
        super.onDetachedFromWindow()
        needRequestRedraw = false;

        if (renderHandler != null) {
            renderHandler!!.requestShutdown()
            try {
                mRenderThread!!.join()
            } catch (ie: InterruptedException) {
                // not expected
                throw RuntimeException("join was interrupted", ie)
            }
        }
        renderHandler = null
        mRenderThread = null
    }

    override fun onStart() {
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Repeated notifications with the same visibility are ignored, so each transition sends
        // exactly one resume or suspend request.
        if (this.isVisible == isVisible) {
            return
        }
        this.isVisible = isVisible
        if (isVisible) {
            " onVisibilityAggregated 2 isVisible = $isVisible"
            if (renderHandler != null)
                renderHandler!!.requestResume()
        } else {
            " onVisibilityAggregated 3 isVisible = $isVisible"
            if (renderHandler != null)
                renderHandler!!.requestSuspend()
        }

    }

    fun setProgressByTime(playTime: Long) {
        if (renderHandler != null) {
            renderHandler!!.requestPlayTime(playTime)
        }
        if (isSeek) {
            mRenderThread?.awaitTimer()
        }
    }

    /**
     * After the size change, the current play or pause state is re-sent without isFixBg, which
     * also fires startCallback or endCallback again.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        " $renderThreadName  surfaceChanged surfaceHolder = $holder format=$format width=$width height=$height"
        if (renderHandler != null) {
            renderHandler!!.requestSurfaceChanged(format, width, height)
            if (isRunning) {
                play()
            } else {
                stop()
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        "$renderThreadName  surfaceCreated"
        // The thread is created only once; waitUntilReady must precede getHandler so the handler
        // is available for the requests below.
        if (mRenderThread == null) {
            "$renderThreadName  surfaceCreated2"
            mRenderThread = PagVideoRenderer(context, getHolder())
            mRenderThread!!.setProgressListener(this)
            mRenderThread!!.setFrameListener(this)
            if (renderThreadName != null)
                mRenderThread!!.setName(renderThreadName.toString())
            else
                mRenderThread!!.setName("default:Preset GL render")
            mRenderThread!!.start()
            mRenderThread!!.waitUntilReady()
            val requestHandler = mRenderThread!!.getHandler()
            renderHandler = requestHandler as PagVideoRenderer.RenderHandler
        }
        if (renderHandler != null) {
            // Composition and music path are sent before the init state and progress, so the
            // renderer has content when it positions itself.
            if (composition != null) {
                renderHandler!!.requestComposition(composition!!)
                renderHandler?.requestMusicPath(musicPath)
            }

            if (isEncode) {
                startEncoding()
            }
            val surfaceInitState = GLRenderCore.SurfaceInitState()
            "$renderThreadName  surfaceCreated3$needRequestRedraw"
            surfaceInitState.setSurfaceReady(needRequestRedraw)
            surfaceInitState.setEncodingActive(!isRunning)
            // An encode always starts at time 0; a preview resumes from the cached progress.
            if (isEncode)
                surfaceInitState.setPresentationTime(0.0)
            else
                surfaceInitState.setPresentationTime(progress)
            if (isPreserveFrame) {
                surfaceInitState.setReady(true)
            } else {
                surfaceInitState.setReady(false)
            }
            renderHandler!!.requestSurfaceInit(surfaceInitState)

            "$renderThreadName  surfaceCreated4$needRequestRedraw"
            needRequestRedraw = false
            if (isEncode) {
                renderHandler!!.requestProgress(0.0)
            } else {
                renderHandler!!.requestProgress(progress)
            }
            renderHandler?.requestLoopCount(repeatCount)
        }
    }

    private var holderAttached = false

    /**
     * Encoding is finished before the surface is released, then the thread is shut down and joined
     * as in onDetachedFromWindow; nulling the references makes whichever teardown runs second skip
     * the join.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        "$renderThreadName surfaceDestroyed"
        if (isEncode) {
            mRenderThread?.finishEncoding()
        }
        if (renderHandler != null)
            renderHandler!!.requestSurfaceDestroyed(holder)
        if (renderHandler != null) {
            renderHandler!!.requestShutdown()
            try {
                mRenderThread!!.join()
            } catch (ie: InterruptedException) {
                // not expected
                throw RuntimeException("join was interrupted", ie)
            }
        }
        renderHandler = null
        mRenderThread = null
    }

}
