/*
 * A SurfaceView plays a PAG composition on a PagVideoRenderer thread and, for each rendered frame,
 * fills the main image layer with a video frame and its matting mask decoded by
 * MaskVideoDecodeThread. The surface lifecycle drives that thread. surfaceCreated builds it, waits
 * until it is ready, then sends the composition, the surface init state, the progress and the loop
 * count. surfaceDestroyed and detach shut it down and join it. Playback calls become requests on
 * the render handler and do nothing until the handler exists. The renderer reports back through
 * onProgress, onStart, onFrame and onRepeat.
 */
package com.obvinix.ven.common.videoedit.removebg

import android.content.Context
import android.media.Image
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.obvinix.ven.common.videoedit.GLRenderCore
import com.obvinix.ven.common.videoedit.PagVideoRenderer

import org.libpag.PAGComposition
import org.libpag.PAGImage
import org.libpag.PAGImageLayer

import unnamed.MaskVideoDecodeThread
import unnamed.VideoEncoder

/**
 * 抠人视频播放
 * 处理去除背景功能 使用解码线程 MaskVideoDecodeThread
 */
class VenRemoveBgGlView : SurfaceView, PagVideoRenderer.ProgressListener, SurfaceHolder.Callback,
    PagVideoRenderer.FrameListener {

    /**
     * Encoder settings forwarded by prepareEncoder; init creates them, so they are non-null unless
     * reassigned.
     */
    var videoEncoderInfo: VideoEncoder.EncoderInfo? = null


    /**
     * init must run so the holder's surface callbacks reach this view.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }


    /**
     * Rotation passed to updateMattingEffect with every mask frame.
     */
    private var videoRotation = 0f

    fun setVideoRotation(videoRotation: Float) {
        this.videoRotation = videoRotation
    }

    fun getVideoRotation(): Float {
        return videoRotation
    }

    /**
     * Source of frames and masks in onFrame; while null, the image layer is not updated.
     */
    var decoderVen: MaskVideoDecodeThread? = null

    /**
     * Resent on every surfaceCreated, so a count set before the surface exists still reaches the
     * renderer.
     */
    private var repeatCount = -1
    /**
     * Last start/pause state; surfaceChanged replays it and surfaceCreated derives the
     * encoding-active flag from it.
     */
    private var isStarted: Boolean = false
    private var renderThreadName: String? = null
    private var composition: PAGComposition? = null
    private var compositionName: String? = null
    private var renderThread: PagVideoRenderer? = null
    private var renderHandler: PagVideoRenderer.RenderHandler? = null
    /**
     * Written by onProgress on the render thread and read from other threads. It is reused as the
     * start position when the surface is recreated.
     */
    @Volatile
    private var progress = 0.0
    private var attached = false
    /**
     * Starts true, so only a change to false triggers the first suspend.
     */
    private var visible = true
    private var upsideDown = false
    private var autoStartWhenSurfaceCreated = false
    /**
     * When set, surfaceCreated starts encoding and restarts from 0.0 instead of the cached
     * progress. surfaceDestroyed also closes the render thread first. setComposition clears it.
     */
    private var pendingPrepareEncoder = false
    /**
     * Set by pause(true) and cleared by start(true); while set, seeks wait on awaitTimer after the
     * request.
     */
    private var isLooping = false
    private fun init() {
        holder.addCallback(this)
        videoEncoderInfo = VideoEncoder.EncoderInfo()

    }

    /**
     * Throws if no output path is set; without a handler the request is dropped.
     */
    private fun prepareEncoder() {
        if (videoEncoderInfo!!.outputPath == null) {
            throw RuntimeException(" video output path is null. return")
        }
        renderHandler?.requestStartEncoding(videoEncoderInfo)
    }

    /**
     * 开始播放的时候回调
     *
     */
    var startCallback: () -> Unit = {}

    /**
     * 回调了 百分比
     *
     */
    var progressCallback: (Int) -> Unit = {}

    /**
     * 暂停播放的时候回调
     *
     */
    var endCallback: () -> Unit = {}

    /**
     * seek 成功的时候回调
     *
     */
    var seekok: () -> Unit = {}
    /**
     * Returns 0 when no composition has been set.
     */
    fun getDuration(): Long {
        return composition?.duration() ?: return 0
    }

    /**
     * Only requests a stop; the thread keeps running until shutdown.
     */
    fun stopRendering() {
        renderHandler?.requestStop()
    }

    fun isStarted(): Boolean {
        return isStarted
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Requests shutdown and joins, so the render thread has ended before the references are
     * cleared; an interrupted join becomes a RuntimeException.
     */
    override fun onDetachedFromWindow() {
        attached = false
        super.onDetachedFromWindow()
        autoStartWhenSurfaceCreated = false
        renderHandler?.let {
            it.requestShutdown()
            try {
                renderThread!!.join()
            } catch (ie: InterruptedException) {
                throw RuntimeException("join was interrupted", ie)
            }
        }
        renderHandler = null
        renderThread = null
    }


    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Repeated notifications with the same value send nothing.
        if (visible == isVisible) return
        visible = isVisible
        if (visible) {
            renderHandler?.requestResume()
        } else {
            renderHandler?.requestSuspend()
        }
    }

    fun setRepeatCount(repeatCount: Int) {
        this.repeatCount = repeatCount
        renderHandler?.requestLoopCount(repeatCount)
    }

    /**
     * Read only when surfaceCreated builds the renderer; null gives a fixed default name.
     */
    fun setRenderThreadName(renderThreadName: String?) {
        this.renderThreadName = renderThreadName
    }

    override fun onProgress(progress: Double) {
        this.progress = progress
        // toInt truncates, e.g. 42.9 becomes 42.
        progressCallback(progress.toInt())
    }

    fun setProgress(progress: Double) {
        renderHandler?.requestProgress(progress)
        if (isLooping) {
            renderThread?.awaitTimer()
        }
    }

    /**
     * Only when the cached progress is exactly 0.0, buffered decoder frames are dropped and the
     * next decode is flagged as first.
     */
    override fun onStart() {
        if (progress == 0.0) {
            /**
             * 清除缓冲区
             */
            decoderVen?.flush()
            firstFrameArrived = true
        }

    }

    /**
     * isStarted is recorded even without a handler so surfaceChanged can apply it later;
     * startCallback fires only when a handler took the request.
     */
    fun start(looping: Boolean = false) {
        if (looping && isLooping)
            isLooping = false
        isStarted = true
        renderHandler?.let {
            it.requestPlay(looping)
            startCallback()
        }
    }

    /**
     * endCallback fires only when a handler took the request; isStarted is updated regardless.
     */
    fun pause(looping: Boolean = false) {
        if (looping && !isLooping)
            isLooping = true
        isStarted = false
        renderHandler?.let {
            it.requestPause(looping)
            endCallback()
        }

    }


    /**
     * Passed to decodeFrameAsync; true for the first onFrame after construction, a flush or a
     * repeat.
     */
    private var firstFrameArrived: Boolean = true

    private fun ignoreImage(image: Image?) {
    }

    /**
     * The frame and the mask are applied independently; a null one is skipped. The mask goes to
     * matting effect index 0 with the view's rotation.
     */
    private fun applyMatting(
        imageLayer: PAGImageLayer,
        view: VenRemoveBgGlView,
        image: Image?,
        mattingImage: Image?
    ) {
        image?.let {
            imageLayer.setImage(PAGImage.FromImage(it))
        }
        mattingImage?.let {
            imageLayer.updateMattingEffect(0, it, view.videoRotation)
        }
    }

    /**
     * Matches each snapshot layer to a composition child by name and type, stopping at the first
     * match. Only "mainImgLayer" triggers an async decode at the frame time, and its result is
     * applied through applyMatting. A null frame or time throws.
     */
    override fun onFrame(frame: PagVideoRenderer.FrameSnapshot?) {
        val comp = composition ?: return
        var imageLayer: PAGImageLayer
        // 帧必须带有时间
        frame?.time!!
        // A null layer list throws here.
        for (im in frame.layers?.indices!!) {
            val layer = frame.layers!![im]
            var cpl = comp

            for (i in 0 until cpl.numChildren()) {
                val updateLayer = cpl.getLayerAt(i)
                // 图层类型 5 为图片图层
                if (updateLayer.layerName() == layer.layerName && updateLayer.layerType() == 5) {
                    if (layer.layerName == "mainImgLayer") {
                        // Captured by the decode callback, which may run after this loop has
                        // finished.
                        imageLayer = updateLayer as PAGImageLayer
                        decoderVen?.decodeFrameAsync(
                            frame.time,
                            { ignoreImage(it) },
                            { image, mattingImage -> applyMatting(imageLayer, this, image, mattingImage) },
                            firstFrameArrived
                        )
                    }
                    break
                }
            }
        }
        // Cleared after the whole snapshot, so every decode request of this frame carries the same
        // flag.
        if (firstFrameArrived) {
            firstFrameArrived = false
        }
    }

    /**
     * Each loop restart drops the previous pass's buffered frames so they are not drawn on the new
     * pass.
     */
    override fun onRepeat() {
        decoderVen?.flush()
        firstFrameArrived = true
    }


    private var resumeAfterSeek = false

    /** Dragging the seek bar pauses the renderer until the seek is done. */
    fun setSeeking(seeking: Boolean) {
        if (seeking) {
            if (isStarted) resumeAfterSeek = true
            pause()
        } else if (resumeAfterSeek) {
            resumeAfterSeek = false
            start()
        }
    }

    fun setProgressByTime(time: Long) {
        renderHandler?.requestPlayTime(time)
        if (isLooping) {
            renderThread?.awaitTimer()
        }
    }


    /**
     * Only stores the values; they reach the renderer on the next surfaceCreated.
     */
    fun setComposition(composition: PAGComposition?, compositionName: String?) {
        this.composition = composition
        this.compositionName = compositionName
        pendingPrepareEncoder = false
    }

    /**
     * Replays start() or pause() with looping false, so startCallback or endCallback fires again
     * after every size change.
     */
    override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {
        renderHandler?.let {
            it.requestSurfaceChanged(format, width, height)
            if (isStarted) {
                start()
            } else {
                pause()
            }

        }
    }

    /**
     * The renderer is built once and blocks in waitUntilReady before its handler is read. Each
     * creation then sends the composition, compositionName as music path, the init state, the
     * progress and the loop count.
     */
    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        if (renderThread == null) {
            renderThread = PagVideoRenderer(context, holder)
            renderThread?.let {
                it.setProgressListener(this)
                it.setFrameListener(this)
                if (renderThreadName != null) {
                    it.name = renderThreadName.toString()
                } else {
                    it.name = "default:Preset GL render"
                }
                it.start()
                it.waitUntilReady()
                renderHandler = it.getHandler() as PagVideoRenderer.RenderHandler
            }

        }
        renderHandler?.let { handler ->
            composition?.let {
                handler.requestComposition(it)
                handler.requestMusicPath(compositionName)
            }
            if (pendingPrepareEncoder) {
                prepareEncoder()
            }
            // Presentation time is 0.0 while an encoder start is pending, otherwise the cached
            // progress.
            handler.requestSurfaceInit(GLRenderCore.SurfaceInitState().apply {
                setSurfaceReady(autoStartWhenSurfaceCreated)
                setEncodingActive(!isStarted)
                if (pendingPrepareEncoder) {
                    setPresentationTime(0.0)
                } else {
                    setPresentationTime(progress)
                }
                setReady(upsideDown)
            })
            // One-shot: only the first surface after it was set gets auto-start.
            autoStartWhenSurfaceCreated = false
            if (pendingPrepareEncoder) {
                handler.requestProgress(0.0)
            } else {
                handler.requestProgress(progress)
            }


            renderHandler?.requestLoopCount(repeatCount)
        }
    }

    /**
     * Surface destroyed is sent before shutdown; clearing the fields makes the next surfaceCreated
     * build a new renderer.
     */
    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        if (pendingPrepareEncoder) {
            renderThread?.close()
        }
        renderHandler?.requestSurfaceDestroyed(surfaceHolder)
        renderHandler?.let {
            it.requestShutdown()
            try {
                renderThread!!.join()
            } catch (ie: InterruptedException) {
                throw RuntimeException("join was interrupted", ie)
            }
        }
        renderHandler = null
        renderThread = null
    }


    /**
     * 获取进度
     * @return 进度的缓存
     */
    fun getProgress(): Double {
        // Cached from the last onProgress, not queried from the renderer.
        return progress

    }

    companion object


}
