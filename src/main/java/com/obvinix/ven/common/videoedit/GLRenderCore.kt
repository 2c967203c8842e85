/*
 * Runs a render thread with its own looper that creates EglCore as eglCore. It draws frames either
 * straight to a window surface or, while encoding, into an offscreen framebuffer. That
 * framebuffer's texture is then drawn both to the window and to a second WindowSurface built from
 * the encoder's inputSurface(). Other threads call start, then waitUntilReady, then post work through
 * RenderHandler, whose messages run the surface, encoding and shutdown steps on this thread.
 * RenderCallback supplies the scene in onDraw and is told of each lifecycle step. Quitting the
 * looper makes run delete the framebuffer objects, then release the surfaces and eglCore, in that
 * order.
 */
package com.obvinix.ven.common.videoedit

import android.graphics.Rect
import android.opengl.GLES20
import android.opengl.Matrix
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Surface
import android.view.SurfaceHolder
import java.io.File
import java.lang.ref.WeakReference
import unnamed.TextureRenderer
import unnamed.TextureTarget
import unnamed.VideoEncoder
import unnamed.EglCore
import unnamed.GlErrorCheck
import unnamed.WindowSurface

/**
 * start() must be called so that run builds the looper and eglCore; until then handler is null and
 * every GL method here would fail. surfaceHolder supplies the Surface whenever a window surface is
 * created.
 */
abstract class GLRenderCore constructor(private val surfaceHolder: SurfaceHolder) : Thread() {

    /**
     * Built in createWindowSurface; renderEncodedFrame uses it to draw textureId through a matrix.
     */
    private var textureProgram: TextureRenderer? = null
    /**
     * Set by startEncoding and cleared when encoding stops or the encoder fails to start; it
     * selects the offscreen path in drawFrame and onSurfaceChanged.
     */
    private var encoding: Boolean = false

    /**
     * Offscreen target size while encoding; only custom even dimensions in configureEncoder
     * replace it, so levels 0 and 1 keep the last value.
     */
    var defaultFboWidth = 1080
        private set
    var defaultFboHeight = 1920
        private set
    /**
     * Size passed to prepareFramebuffer and glViewport while encoding; renderEncodedFrame restores
     * this viewport after drawing to the encoder.
     */
    private var viewWidth = 1080
    private var viewHeight = 1920

    private var encoderSurface: WindowSurface? = null

    private var outputPath: String? = null

    private var videoEncoder: VideoEncoder? = null

    /**
     * Encoder size from configureEncoder, applied only while drawing into encoderSurface.
     */
    private val viewport: Rect = Rect()

    /**
     * Skips the first onSurfaceChanged when encoding is active at init; nothing sets it back to
     * true.
     */
    private var firstSurfaceChange = true

    lateinit var surfaceInitState: SurfaceInitState
        private set

    private var renderCallback: RenderCallback? = null
    /**
     * Volatile because it is set and read from different threads.
     */
    @Volatile private var handler: RenderHandler? = null

    /**
     * Guards running for the start-up handshake between run and waitUntilReady.
     */
    private val lock = Object()

    private var running = false
    private var eglCore: EglCore? = null

    var windowSurface: WindowSurface? = null
        private set

    /**
     * Rebuilt in onSurfaceChanged to map pixel coordinates, with the origin at the bottom left,
     * onto clip space.
     */
    private val projectionMatrix = FloatArray(16)
    /**
     * Identity by default and used for the encoder draw; getDrawMatrix hands out this same array,
     * so outside changes alter encoder output.
     */
    val drawMatrix = FloatArray(16)
    /**
     * Used for the window draw of the offscreen texture; onSurfaceChanged multiplies a scale into
     * it.
     */
    private val scaleMatrix = FloatArray(16)

    /**
     * Zero means not yet created and -1 means deleted; deleteFramebufferObjects acts only on
     * positive ids.
     */
    private var textureId = 0

    private var framebufferId = 0
    private var renderbufferId = 0

    init {
        Matrix.setIdentityM(drawMatrix, 0)
        Matrix.setIdentityM(scaleMatrix, 0)

    }

    /**
     * Called from run after the looper quits. Releases the window surface and program, notifies
     * the callback, then calls makeNothingCurrent() on eglCore, which must be non-null or !!
     * throws.
     */
    fun releaseGl() {
        GlErrorCheck.checkGlError("releaseGl start")
        this.windowSurface?.release()
        this.windowSurface = null
        this.textureProgram?.release(false)
        this.textureProgram = null
        this.renderCallback?.onGlReleased()
        GlErrorCheck.checkGlError("releaseGl done")
        this.eglCore!!.makeNothingCurrent()
    }

    fun setHandler(handler: RenderHandler?) {
        this.handler = handler
    }

    fun setRenderCallback(callback: RenderCallback?) {
        renderCallback = callback
    }

    /**
     * Must run on the render thread, since it quits Looper.myLooper(); on a thread without a
     * looper the !! throws. Encoding in progress is stopped with isNormalStop false, otherwise
     * with true. Quitting lets run return from Looper.loop and tear down.
     */
    fun shutdown() {

        "$name shutdown"


        if (encoding) {
            stopEncoding(false)
        } else {
            stopEncoding(true)
        }

        Looper.myLooper()!!.quit()
    }

    /**
     * Level 0 gives 720x1280 and 1 gives 1080x1920. Any other level uses width by height rounded down to
     * even, so 1081x1921 becomes 1080x1920 and also the FBO size; a non-positive side yields 0x0.
     * It builds a VideoEncoder and calls start() once, sleeping two seconds if that returns false. Only on
     * success is encoderSurface built on eglCore and onEncoderReady fired, so eglCore must already
     * exist.
     */
    fun configureEncoder(videoEncoderInfo: VideoEncoder.EncoderInfo) {

        val videoLevel = videoEncoderInfo.level
        var videoWidth = 0
        var videoHeight = 0
        if (videoLevel == 0) {
            videoWidth = 720
            videoHeight = 1280
        } else if (videoLevel == 1) {
            videoWidth = 1080
            videoHeight = 1920
        } else {
            videoWidth = videoEncoderInfo.width
            if (videoWidth > 0) {
                videoHeight = videoEncoderInfo.height
                if (videoHeight > 0) {
                    if (videoWidth % 2 == 1) {
                        videoWidth -= 1
                    }
                    if (videoHeight % 2 == 1) {
                        videoHeight -= 1
                    }
                    defaultFboWidth = videoWidth
                    defaultFboHeight = videoHeight
                    "starting to defaultFboWidth ${defaultFboWidth}"
                    "starting to defaultFboHeight ${defaultFboHeight}"
                } else {
                    videoWidth = 0
                    videoHeight = 0
                }
            } else {
                videoWidth = 0
                videoHeight = 0
            }
        }
        viewport.set(0, 0, videoWidth, videoHeight)

        val videoFrameRate: Int = videoEncoderInfo.frameRate.toInt()
        val mimeType = videoEncoderInfo.mimeType
        val encoderOutputPath = videoEncoderInfo.outputPath

        videoEncoder = VideoEncoder(videoWidth, videoHeight, videoFrameRate, mimeType, encoderOutputPath)
        var isStart = false
        for (i in 0 until 1) {
            "init media codec, try count: $i"
            isStart = videoEncoder!!.start()
            if (isStart) {
                break
            } else {
                try {
                    sleep(2 * 1000.toLong())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }

        if (isStart) {
            this.encoderSurface = WindowSurface(this.eglCore, videoEncoder!!.inputSurface(), true)
            this.renderCallback?.onEncoderReady()
        } else {
            videoEncoder!!.forceRelease()
            videoEncoder = null
            encoding = false
        }
    }

    /**
     * Reached only through MSG_START_ENCODING on the render thread; encoding is set before
     * configureEncoder runs.
     */
    private fun startEncoding(videoEncoderInfo: VideoEncoder.EncoderInfo) {
        outputPath = videoEncoderInfo.outputPath
        encoding = true
        configureEncoder(videoEncoderInfo)
        if (encoding && windowSurface != null) {
            deleteFramebufferObjects()
            prepareFramebuffer(viewWidth, viewHeight)
            GLES20.glViewport(0, 0, viewWidth, viewHeight)
        }
    }

    /**
     * Calls drain(true) first. A normal stop calls stop() and release() and falls back to forceRelease() only if either
     * returns false; an abrupt stop calls all three. Both references are then nulled, so repeated
     * calls do nothing.
     */
    private fun stopEncoding(isNormalStop: Boolean) {
        if (videoEncoder != null) {
            videoEncoder!!.drain(true)
            if (isNormalStop) {

                val stops = videoEncoder!!.stop()
                val stope = videoEncoder!!.release()
                if (!stops || !stope) {
                    videoEncoder!!.forceRelease()
                }
            } else {
                videoEncoder!!.stop()
                videoEncoder!!.release()
                videoEncoder!!.forceRelease()
            }
            videoEncoder = null
        }
        if (encoderSurface != null) {
            encoderSurface!!.release()
            encoderSurface = null
        }
    }

    /**
     * surfaceInitState must already be set or !! throws. When it reports active encoding,
     * onSurfaceInit made no window surface, so the first change is dropped and each later change
     * creates one.
     */
    private fun onSurfaceChanged(width: Int, height: Int) {
        "surfaceChanged ${width}x$height"
        if (this.surfaceInitState!!.isEncodingActive) {
            if (firstSurfaceChange == true) {
                firstSurfaceChange = false
                return
            }
            this.windowSurface?.release()
            this.textureProgram?.release(false)
            createWindowSurface(surfaceHolder.surface)
        }
        // A surface no wider than the FBO renders at FBO size and scales the window draw: width
        // 720 with a 1080 FBO gives scale 1.5, and width 0 gives 1. A wider surface renders at its
        // own size.
        if (encoding) {
            Matrix.setIdentityM(scaleMatrix, 0)
            if (width <= defaultFboWidth) {
                viewWidth = defaultFboWidth
                viewHeight = defaultFboHeight
                val scale = if (width == 0) 1.0f else defaultFboWidth * 1.0f / width
                Matrix.scaleM(scaleMatrix, 0, scale, scale, scale)
            } else {
                viewWidth = width
                viewHeight = height
            }
            deleteFramebufferObjects()
            prepareFramebuffer(viewWidth, viewHeight)
            GLES20.glViewport(0, 0, viewWidth, viewHeight)
            Matrix.orthoM(projectionMatrix, 0, 0f, viewWidth.toFloat(), 0f, viewHeight.toFloat(), -1f, 1f)
        } else {
            GLES20.glViewport(0, 0, width, height)
            Matrix.orthoM(projectionMatrix, 0, 0f, width.toFloat(), 0f, height.toFloat(), -1f, 1f)
        }

        // Reports the surface size, not the chosen render size.
        renderCallback?.onViewportSizeChanged(width, height)
    }

    /**
     * Without active encoding the window surface is created at once; otherwise onSurfaceChanged
     * creates it later.
     */
    private fun onSurfaceInit(obj: SurfaceInitState) {
        this.surfaceInitState = obj
        if (!obj.isEncodingActive) {
            createWindowSurface(surfaceHolder.surface)
        }
        this.renderCallback?.onSurfaceInitialized()
    }

    private fun handleSurfaceDestroyed() {
        "$name:surfaceDestroyed "
        renderCallback?.onSurfaceDestroyed()
    }

    /**
     * Blocks the caller until run has built the looper and eglCore; interrupts are swallowed and
     * the wait resumes, so it returns only once running is true.
     */
    fun waitUntilReady() {
        synchronized(lock) {
            while (!running) {
                try {
                    lock.wait()
                } catch (e: InterruptedException) {
                }

            }
        }
    }

    /**
     * Holder passed in MSG_SURFACE_INIT; this class reads only isEncodingActive. It is kept by
     * reference, so later setter calls are seen by onSurfaceChanged.
     */
    class SurfaceInitState() {

        private var surfaceReady = false

        private var encodingActive = false

        private var time = 0.0

        private var ready = false

        val isSurfaceReady get() = surfaceReady

        val presentationTime get() = time

        val isReady get() = ready

        val isEncodingActive get() = encodingActive

        fun setSurfaceReady(surfaceReady: Boolean) {
            this.surfaceReady = surfaceReady
        }

        fun setPresentationTime(time: Double) {
            this.time = time
        }

        fun setReady(ready: Boolean) {
            this.ready = ready
        }

        fun setEncodingActive(active: Boolean) {
            encodingActive = active
        }
    }

    /**
     * Handler() with no argument binds to the looper of the constructing thread, so it must be
     * built on the render thread, after Looper.prepare, for messages to run there. The weak
     * reference lets the core be collected, and messages that arrive after that are dropped.
     */
    abstract inner class RenderHandler(rt: GLRenderCore) : Handler() {

        private val renderCoreRef: WeakReference<GLRenderCore> = WeakReference(rt)

        fun requestShutdown() {
            sendMessage(obtainMessage(MSG_SHUTDOWN))
        }

        fun requestSurfaceChanged(format: Int, width: Int, height: Int) {
            sendMessage(obtainMessage(MSG_SURFACE_CHANGE, width, height))
        }

        /**
         * A null state still sends the message, but handleMessage ignores it because obj is not a
         * SurfaceInitState.
         */
        fun requestSurfaceInit(initState: SurfaceInitState?) {
            val m: Message = obtainMessage()
            m.what = MSG_SURFACE_INIT
            m.obj = null

            initState?.let {
                m.obj = initState
            }
            sendMessage(m)
        }

        fun requestStopEncoding() {
            sendMessage(obtainMessage(MSG_STOP_ENCODING))
        }

        fun requestSurfaceDestroyed(holder: SurfaceHolder) {
            sendMessage(obtainMessage(MSG_SURFACE_DESTROY))
        }

        fun requestStartEncoding(encoder: VideoEncoder.EncoderInfo?) {
            val m: Message = obtainMessage()
            m.what = MSG_START_ENCODING
            m.obj = null

            encoder?.let {
                m.obj = it
            }
            sendMessage(m)
        }

        /**
         * Runs on the handler's looper thread and dispatches each code to the matching private
         * step; MSG_STOP_ENCODING stops the encoder abruptly.
         */
        override fun handleMessage(msg: Message) {
            val what = msg.what

            val renderCore = renderCoreRef.get()
            if (renderCore == null) {
                return
            }

            when (what) {
                MSG_SURFACE_INIT -> {
                    val obj = msg.obj
                    if (obj is SurfaceInitState) {
                        renderCore.onSurfaceInit(obj)
                    }
                }
                MSG_SURFACE_CHANGE -> {
                    val width = msg.arg1
                    val height = msg.arg2
                    renderCore.onSurfaceChanged(width, height)
                }
                MSG_SURFACE_DESTROY -> {
                    renderCore.handleSurfaceDestroyed()
                }
                MSG_START_ENCODING -> {
                    val obj = msg.obj
                    if (obj is VideoEncoder.EncoderInfo) {
                        renderCore.startEncoding(obj)
                    }
                }
                MSG_STOP_ENCODING -> {
                    renderCore.encoding = false
                    renderCore.stopEncoding(false)
                }
                MSG_SHUTDOWN -> {
                    renderCore.shutdown()
                }
            }
        }
    }

    /**
     * Without encoding, draws to the window surface, passes any output file to saveFrame(), then
     * calls swapBuffers(). While encoding without an encoder it does nothing. A true encodingStopped
     * clears the flag and stops normally in place of drawing that frame.
     */
    fun drawFrame(timestamp: Long, presentationTime: Double, outputFilePath: String?, encodingStopped: Boolean) {
        if (!encoding) {
            drawScene()
            if (outputFilePath != null) {
                windowSurface!!.saveFrame(File(outputFilePath))
            }
            windowSurface?.swapBuffers()
        } else {
            if (videoEncoder == null) {
                return
            }
            if (encodingStopped) {
                encoding = false
                stopEncoding(true)
            } else {
                renderEncodedFrame(timestamp, presentationTime, outputFilePath)
            }
        }
    }

    /**
     * Clears to opaque black, then lets the callback draw into whatever framebuffer is bound.
     */
    fun drawScene() {
        GlErrorCheck.checkGlError("draw start")
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        renderCallback?.onDraw()
        GlErrorCheck.checkGlError("draw done")
    }

    /**
     * Draws the scene once into the framebuffer, then draws its texture twice. The first draw goes
     * to the window with scaleMatrix at the view viewport. The second goes to encoderSurface with
     * drawMatrix at the encoder viewport, with setPresentationTime(timestamp) before swapBuffers().
     * Needs prepareFramebuffer, textureProgram and encoderSurface to exist.
     */
    fun renderEncodedFrame(timestamp: Long, presentationTime: Double, outputFilePath: String?) {
        // draw for screen
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId)
        GlErrorCheck.checkGlError("glBindFramebuffer")

        drawScene()

        // Binding 0 returns to the surface's own framebuffer so the texture can be drawn there.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GlErrorCheck.checkGlError("glBindFramebuffer")

        textureProgram!!.draw(textureId, scaleMatrix)

        if (outputFilePath != null) {
            windowSurface!!.saveFrame(File(outputFilePath))
        }

        windowSurface!!.swapBuffers()

        // draw for encoder
        videoEncoder!!.drain(false)

        encoderSurface!!.makeCurrent()

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // The encoder size can differ from the view size, so the viewport is switched here and
        // restored below.
        GLES20.glViewport(viewport.left, viewport.top, viewport.width(), viewport.height())

        textureProgram!!.draw(textureId, drawMatrix)

        encoderSurface!!.setPresentationTime(timestamp)
        encoderSurface!!.swapBuffers()

        GLES20.glViewport(0, 0, viewWidth, viewHeight)

        // Ends with makeCurrent() on the window surface, as createWindowSurface does, before the next
        // frame.
        windowSurface!!.makeCurrent()
    }

    fun getHandler() = handler

    /**
     * Looper.prepare precedes onLooperPrepared so a handler built there binds to this thread.
     * running is set under lock only after eglCore exists. Looper.loop blocks until shutdown quits
     * it; then GL objects are deleted before releaseGl and release(). runCatching swallows any
     * exception, ending the thread quietly.
     */
    override fun run() {
        runCatching {
            Looper.prepare()

            this.renderCallback?.onLooperPrepared()

            eglCore = EglCore(null, EglCore.FLAG_RECORDABLE or EglCore.FLAG_TRY_GLES3)
            synchronized(lock) {
                running = true
                lock.notify()
            }

            Looper.loop()

            deleteFramebufferObjects()
            releaseGl()
            eglCore!!.release()

            "$name:looper quit"

            synchronized(lock) {
                running = false
            }
        }
    }

    val isEncoding get() = encoding

    fun getOutputPath() = outputPath

    /**
     * Builds an RGBA color texture and a 16-bit depth renderbuffer of the given size, attached to
     * a new framebuffer, and overwrites the stored ids. Throws RuntimeException if the framebuffer
     * is incomplete; on success it binds 0 so later draws go to the surface.
     */
    fun prepareFramebuffer(width: Int, height: Int) {
        GlErrorCheck.checkGlError("prepareFramebuffer start")
        val values = IntArray(1)

        GLES20.glGenTextures(1, values, 0)
        GlErrorCheck.checkGlError("glGenTextures")
        textureId = values[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GlErrorCheck.checkGlError("glBindTexture " + textureId)

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null)
        // Nearest filtering when shrinking, linear when enlarging; clamp to edge stops sampling
        // from wrapping at the borders.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat())
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GlErrorCheck.checkGlError("glTexParameter")

        GLES20.glGenFramebuffers(1, values, 0)
        GlErrorCheck.checkGlError("glGenFramebuffers")
        framebufferId = values[0]
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId)
        GlErrorCheck.checkGlError("glBindFramebuffer " + framebufferId)

        GLES20.glGenRenderbuffers(1, values, 0)
        GlErrorCheck.checkGlError("glGenRenderbuffers")
        renderbufferId = values[0]
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbufferId)
        GlErrorCheck.checkGlError("glBindRenderbuffer " + renderbufferId)

        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height)
        GlErrorCheck.checkGlError("glRenderbufferStorage")

        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                GLES20.GL_RENDERBUFFER, renderbufferId)
        GlErrorCheck.checkGlError("glFramebufferRenderbuffer")

        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0)
        GlErrorCheck.checkGlError("glFramebufferTexture2D")

        /*
         * Verify that the Framebuffer is in a valid state.
         */
        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw RuntimeException("Framebuffer not complete, status=$status")
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GlErrorCheck.checkGlError("prepareFramebuffer done")
    }

    /**
     * Wraps the given surface in WindowSurface on eglCore, calls makeCurrent() on it, then builds a
     * new textureProgram, replacing the old one. The callback gets the surface through !!, so a null
     * surface throws once a callback is set.
     */
    fun createWindowSurface(surface: Surface?) {
        windowSurface = WindowSurface(eglCore, surface, false)
        windowSurface!!.makeCurrent()

        textureProgram = TextureRenderer(TextureTarget(TextureTarget.Kind.TEXTURE_2D))

        if (renderCallback != null) {
            renderCallback!!.onWindowSurfaceCreated(surface!!)
        }

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
        // Disable depth testing
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
        // Disable back-face culling
        GLES20.glDisable(GLES20.GL_CULL_FACE)
    }

    /**
     * Resetting each id to -1 makes repeated calls skip objects already deleted.
     */
    fun deleteFramebufferObjects() {
        val values = IntArray(1)

        if (textureId > 0) {
            values[0] = textureId
            GLES20.glDeleteTextures(1, values, 0)
            textureId = -1
        }

        if (framebufferId > 0) {
            values[0] = framebufferId
            GLES20.glDeleteFramebuffers(1, values, 0)
            framebufferId = -1
        }

        if (renderbufferId > 0) {
            values[0] = renderbufferId
            GLES20.glDeleteRenderbuffers(1, values, 0)
            renderbufferId = -1
        }
    }

    /**
     * Called on the render thread at each lifecycle step; onDraw supplies the scene for drawScene.
     */
    interface RenderCallback {
        fun onGlReleased()
        fun onEncoderReady()
        fun onSurfaceInitialized()
        fun onViewportSizeChanged(width: Int, height: Int)
        fun onSurfaceDestroyed()
        fun onLooperPrepared()
        fun onWindowSurfaceCreated(surface: Surface)
        fun onDraw()
    }

    companion object {
        // Message codes handled by RenderHandler
        private const val MSG_SURFACE_INIT = 0
        private const val MSG_SURFACE_CHANGE = 1
        private const val MSG_SURFACE_DESTROY = 2
        private const val MSG_START_ENCODING = 3
        private const val MSG_SHUTDOWN = 4
        private const val MSG_STOP_ENCODING = 5
    }
}
