/*
 * Plays a PAG animation into a GL texture, either as a live preview kept in step with background
 * music or as a frame-by-frame export. A linear ValueAnimator from 0 to 1 is the preview clock:
 * its update listener calls seekTo, which sets the progress on the SurfacePagPlayer, flushes the
 * player into the PagSurfaceHolder's texture and calls drawFrame; onDraw then draws that texture.
 * In encoding mode the animator's start callback runs writeVideoFrames instead, and that method
 * steps through every frame itself. Other threads reach the renderer through RenderHandler
 * messages. The surface callbacks bind and release the texture, holder and players, so nothing can
 * render before onWindowSurfaceCreated.
 */
package com.obvinix.ven.common.videoedit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.media.MediaPlayer
import android.opengl.GLES20
import android.os.Message
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.animation.LinearInterpolator
import org.libpag.PAGComposition
import org.libpag.PAGImage
import org.libpag.PAGImageLayer
import unnamed.AudioPlayer
import unnamed.PagSurfaceHolder
import unnamed.SurfacePagPlayer
import unnamed.TextureRenderer
import unnamed.TextureTarget
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.min

/**
 * Registers itself as its own RenderCallback in init, so GLRenderCore's lifecycle hooks arrive at
 * the overrides below.
 */
class PagVideoRenderer(context: Context?, holder: SurfaceHolder) : GLRenderCore(holder),
    GLRenderCore.RenderCallback {
    private var context2: Context? = context
    private var textureRenderer: TextureRenderer? = null
    /**
     * Texture that PAG renders into and onDraw draws. It is 0 before creation and -1 after
     * onGlReleased, so the > 0 check deletes it at most once.
     */
    private var textureId2: Int = 0
    private var composition: PAGComposition? = null

    private var player: SurfacePagPlayer? = null
    private var musicControl: AudioPlayer? = null
    private var pagSurfaceHolder: PagSurfaceHolder? = null
    /**
     * Shared clock for the preview. It is created in init as a linear 0 to 1 animator that repeats
     * forever, and setComposition gives it its duration.
     */
    private var animator: ValueAnimator? = null
    /**
     * Position passed between the animator, the music and drawFrame. On the preview path it holds
     * animator milliseconds; in writeVideoFrames it holds composition-duration units. That is why
     * seekTo and renderFrame scale it differently. It is volatile so that a write on one thread is
     * seen on another.
     */
    @Volatile
    private var currentPlayTime: Long = 0
    private var totalFrames: Int = 0
    /**
     * Non-null only for the single frame picked as the cover, because applyProgress clears it on
     * every frame.
     */
    private var coverImagePath: String? = null
    /**
     * True between play and pause. While true, the update listener follows the audio position, and
     * resumeIfSuspended may restart the animator.
     */
    private var playing: Boolean = false

    /**
     * Releases the GL objects made in onWindowSurfaceCreated; the texture is deleted before the
     * renderer that created it is released.
     */
    override fun onGlReleased() {
        if (textureId2 > 0) {
            GLES20.glDeleteTextures(1, intArrayOf(textureId2), 0)
            this.textureId2 = -1
        }
        textureRenderer?.let {
            it.release(false)
            this.textureRenderer = null
        }
    }

    override fun onEncoderReady() {

    }

    fun prepare() {


    }

    /**
     * Listeners are attached here only when no encoding is active; otherwise onViewportSizeChanged
     * attaches them and starts the animator. The update listener is left off while encoding,
     * because export frames come from writeVideoFrames and not from animator ticks.
     */
    override fun onSurfaceInitialized() {
        Log.d("TAG", " ${getName()} onSurfaceCreated")
        if (!surfaceInitState.isEncodingActive) {
            if (!isEncoding) {
                animator?.addUpdateListener(updateListener)
            }
            animator?.addListener(animatorListener)
            pagSurfaceHolder!!.clearAll()
        }

    }

    fun cleanup() {


    }

    /**
     * The holder is resized and cleared on every size change, before an encoding run can start the
     * animator.
     */
    override fun onViewportSizeChanged(width: Int, height: Int) {
        Log.d("TAG", " ${getName()} onSurfaceChanged$width onSurfaceChanged$height")
        pagSurfaceHolder?.let {
            it.updateSize()
            it.clearAll()
        }
        if (surfaceInitState.isEncodingActive) {
            if (!isEncoding) {
                animator?.addUpdateListener(updateListener)
            }
            animator?.addListener(animatorListener)
            animator?.start()
        }
    }

    /**
     * 暂停播放
     * 退到后台：软暂停，保存时间
     * 退到前台：强恢复，继续从后台挂起的时间继续播发
     * */
    private var wasRunning: Boolean? = null  //标记播放器状态为未设置

    /**
     * Only the first suspend after a reset records whether the animator was running, so a second
     * suspend cannot overwrite true with false. Cancelling goes through cancelAndSaveTime, so the
     * position survives for resumeFromSavedTime.
     */
    private fun suspendAnimator() {
        if (wasRunning == null) {
            wasRunning = animator?.isRunning
        }
        if (animator?.isRunning == true) {
            cancelAndSaveTime()
        }
    }


    /**
     * The animator is stopped first so that no tick seeks a player that is being released, and the
     * player is detached from the holder before the holder's surface is released. Afterwards
     * player, musicControl and pagSurfaceHolder are null, and the null check in seekTo turns any
     * later tick into a no-op.
     */
    override fun onSurfaceDestroyed() {
        Log.e("TAG", "${getName()} onSurfaceDestroyed ")
        suspendAnimator()

        player!!.setSurfaceHolder(null)

        if (pagSurfaceHolder != null) {
            pagSurfaceHolder!!.freeCache()
            pagSurfaceHolder!!.releaseSurface()
            pagSurfaceHolder = null
        }
        if (player != null) {
            player!!.release()
            player = null
        }
        if (musicControl != null) {
            musicControl!!.release()
            musicControl = null
        }
        animator?.removeListener(animatorListener)
        if (!isEncoding)
            animator?.removeUpdateListener(updateListener)
    }

    private val updateListener =
        ValueAnimator.AnimatorUpdateListener {
            if (!isEncoding) {
                // The first tick after the surface is ready shows the frame at
                // surfaceInitState.presentationTime, and it does so once only.
                if (!coverCaptured && surfaceInitState.isSurfaceReady) {
                    seekTo(surfaceInitState.presentationTime); coverCaptured = true
                } else if (playing) {
                    musicControl?.let {
                        // A duration of -1 is treated as having no usable audio, so the animator
                        // value drives the frame. Otherwise the audio position drives it: 15000 of
                        // 30000 gives 0.5, which keeps the picture locked to the sound.
                        when (it.duration()) {
                            -1 -> {
                                seekTo((animator?.animatedValue as Float).toDouble())
                            }

                            else -> {
                                val ratio: Float =
                                    (1.0f * it.currentPosition() / it.duration()) * 1.0f
                                seekTo(ratio.toDouble())
                            }
                        }
                    }
                } else {
                    // While paused, ticks still follow the animator value, so seeks made by
                    // setProgress show up.
                    seekTo((animator?.animatedValue as Float).toDouble())
                }
            }

        }


    /**
     * Last progress applied to the player. play compares it with exactly 1.0 to rewind after a
     * finished run.
     */
    @Volatile
    private var progress: Double = 0.0

    private var progressListener: ProgressListener? = null

    /**
     * onStart fires from the animator's cancel callback, onRepeat fires on every loop, and
     * onProgress fires for each applied progress value.
     */
    interface ProgressListener {
        fun onStart()
        fun onRepeat()
        fun onProgress(progress:Double
        )
    }

    @Volatile
    private var stopped: Boolean = false
    /**
     * Fraction of totalFrames at which the cover frame is taken. With 300 frames, the cover is the
     * frame where frameCounter reaches 18.
     */
    private val coverFrameRatio = 0.06f
    /**
     * The position is read before cancel. Cancelling triggers onAnimationCancel, which pauses the
     * music and resets frameCounter.
     */
    fun cancelAndSaveTime() {
        currentPlayTime = animator?.currentPlayTime ?: 0
        animator?.cancel()
    }

    /**
     * The play time is set before start, so the animator resumes from the saved point and not from
     * 0; the music resumes from where it was paused.
     */
    fun resumeFromSavedTime() {
        animator?.currentPlayTime = currentPlayTime
        musicControl?.start()
        startAnimator()
    }

    /**
     * Draws whatever PAG last flushed into the texture, using drawMatrix. Nothing is drawn until
     * onWindowSurfaceCreated has made textureRenderer.
     */
    override fun onDraw() {
        textureRenderer?.draw(
            textureId2,
            drawMatrix
        )
    }

    private var frameListener: FrameListener? = null
    /**
     * -1 means no frame has been applied since the last start, cancel or repeat. applyProgress
     * increments it before use, so the first frame is 0.
     */
    private var frameCounter = -1
    /**
     * musicNeedPlay is consumed only by a withMusic play that follows a withMusic pause.
     * wasRunning is cleared so the next suspend records fresh state. A progress of exactly 1.0
     * rewinds to 0 through setProgress, which also seeks the music.
     */
    fun play(withMusic: Boolean) {
        if (withMusic && musicNeedPlay) {
            musicNeedPlay = false
            Log.d(getName(), "musicControl!!.duration()" + musicControl!!.duration())
            Log.d(getName(), "prePlayer!!.duration" + player!!.duration())
        }
        playing = true
        wasRunning = null
        Log.d(getName(), "doPlay$progress")
        if (progress == 1.0) {
            setProgress(0.0)
        }
        resumeFromSavedTime()
    }

    /**
     * The handler is created once the looper exists. Calls made through it run the renderer
     * methods on that looper.
     */
    override fun onLooperPrepared() {
        setHandler(RenderHandler(this))
    }

    /**
     * Flush failures in the PAG call are logged and not rethrown, so a single frame cannot abort
     * playback. Then, under lock2, any pending timer is cancelled and timerFired is set, which
     * wakes a thread blocked in awaitTimer once a frame has been flushed.
     */
    private fun flushPlayer(progress: Double) {
        try {
            if (player != null) {
                player!!.flush()
            }
        } catch (e: Exception) {
            Log.e(
                getName(),
                "Java Exception in PAG call: " + e.message
            )
        }
        synchronized(lock2) {
            if (frameTimer != null) {
                frameTimer!!.cancel()
            }
            timerFired = true
            lock2.notify()
        }
    }

    /**
     * Encoding renders at the default FBO size and preview renders at the window surface size.
     * Either way, PagSurfaceHolder targets the same texture that onDraw draws, and only then is
     * the holder handed to the player.
     */
    override fun onWindowSurfaceCreated(surface: Surface) {
        textureRenderer = TextureRenderer(TextureTarget(TextureTarget.Kind.TEXTURE_2D))
        if (isEncoding) {

            this.textureId2 =
                textureRenderer!!.createTexture(defaultFboWidth, defaultFboHeight)
            pagSurfaceHolder!!.initFromTexture(textureId2, defaultFboWidth, defaultFboHeight)
        } else {
            this.textureId2 =
                textureRenderer!!.createTexture(
                    windowSurface!!.width(),
                    windowSurface!!.height()
                )
            pagSurfaceHolder!!.initFromTexture(
                textureId2,
                windowSurface!!.width(),
                windowSurface!!.height()
            )

        }
        player!!.setSurfaceHolder(pagSurfaceHolder)
    }

    private var currentFrame: Long = 0
    private var coverCaptured = false
    /**
     * Applies progress to the player and reports it. It then decides whether this frame is the
     * cover and builds the optional FrameSnapshot from the player's current frame and time.
     */
    private fun applyProgress(progress: Double, state: Int = 0) {
        this.progress = progress
        player!!.setProgress(progress)
        ++frameCounter
        currentFrame = player?.currentFrame() ?: 0
        // 实时输出播放进度
        val playedTimeInMs: Long = (player?.currentTime() ?: 0) * 1000
        progressListener?.onProgress(progress)
        coverImagePath = null
        // Exactly one frame per run matches, because frameCounter resets on start, cancel and
        // repeat. For example, totalFrames 150 gives (150*0.06).toInt() = 9, so the tenth applied
        // frame passes the cache-dir path on to drawFrame.
        if (frameCounter == (totalFrames * coverFrameRatio).toInt()) {
            this.coverImagePath = context2!!.cacheDir.absolutePath + "/coverImg.bmp"
        }
        frameListener?.let {
            composition?.let { composition ->
                val frameSnapshot =
                    FrameSnapshot()
                frameSnapshot.frame = currentFrame
                frameSnapshot.time = playedTimeInMs
                frameSnapshot.layers = ArrayList()
                var j = 0
                val len = composition.numChildren()
                while (j < len) {
                    val layer = composition.getLayerAt(j)
                    // The range is half-open. A layer that starts at frame 10 and lasts 5 frames
                    // is listed for frames 10 to 14, with frameOffset 0 to 4.
                    if (currentFrame >= layer.startFrame && currentFrame < (layer.startFrame + layer.durationFrames())) {
                        val info =
                            LayerHit()
                        info.frameOffset = currentFrame - layer.startFrame
                        info.layerName = layer.layerName()
                        info.timeOffset = playedTimeInMs - layer.startTime()
                        frameSnapshot.layers?.add(info)
                    }
                    ++j
                }
                // State 1, used by renderAnimatedFrame, builds the snapshot but skips the
                // callback.
                if (state == 0) it.onFrame(frameSnapshot)
            }

        }

    }

    fun setProgressListener(listener: ProgressListener?) {
        this.progressListener = listener;
    }

    /**
     * wasRunning != false resumes when the value is true or was never recorded (null), and only in
     * preview, since export is not driven by resume.
     */
    private fun resumeIfSuspended() {

        if (playing && (animator?.isRunning != true)) {
            // Restore the animator state after the app has been backgrounded
            if (wasRunning != false) {
                if (!isEncoding) {
                    resumeFromSavedTime()
                }
            }
        }

        // 无条件重置 wasRunning ，确保下次进入后台时能重新记录状态
        wasRunning = null
    }

    private var musicNeedPlay = false
    /**
     * If the path is null or there is no audio player, the current audio is left unchanged.
     */
    fun setMusicPath(musicPath: String?) {
        if (musicControl != null) {
            if (musicPath != null) {
                musicControl?.setDataSource(musicPath)

                musicControl?.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                    isEncoding
                })
            }
        }
    }

    /**
     * A null composition only clears the field; the player keeps its previous one. The animator
     * duration is the player duration divided by 1000. PAGComposition.duration() is in
     * microseconds, so 5,000,000 at 30 fps gives 150 frames.
     */
    fun setComposition(composition: PAGComposition?) {
        this.composition = composition
        if (composition == null) {
            return
        }

        player!!.setComposition(composition)
        val duration = player!!.duration()
        animator?.setDuration(duration / 1000)
        Log.e("camera", " setComposition$duration")
        // 计算总帧数（取决于时长和帧率）
        totalFrames = ((composition.duration() * composition.frameRate()) / 1_000_000).toInt()
    }

    /**
     * A progress of 1.3 clamps to 1.0. A progress of 0.25 with an 8000 ms animator gives 2000,
     * which is used for both the animator and the music seek.
     */
    fun setProgress(progress: Double) {
        val progressClamped = max(0.0, min(progress, 1.0))
        currentPlayTime = (progressClamped * animator?.duration!!).toLong()
        animator?.currentPlayTime = currentPlayTime
        musicControl?.seekTo(currentPlayTime.toInt())

    }

    /**
     * Unlike setProgress there is no clamping; the value goes to the animator and the music as it
     * is.
     */
    fun setPlayTime(playT: Long) {
        currentPlayTime = playT
        animator?.currentPlayTime = currentPlayTime
        musicControl?.seekTo(currentPlayTime.toInt())

    }

    /**
     * -1 repeats forever, which is the value set in init.
     */
    fun setLoopCount(loopCount: Int) {
        animator?.repeatCount = loopCount
    }


    interface FrameListener {
        fun onFrame(s: FrameSnapshot?)
    }

    /**
     * Filled in by applyProgress: the frame and time of the applied progress, plus one LayerHit
     * for each composition child active on that frame.
     */
    inner class FrameSnapshot {
        var frame: Long = 0
        var time: Long = 0
        var layers: MutableList<LayerHit>? = null
    }

    /**
     * Describes one active layer: its name, and how far the current frame and time are past the
     * layer's start.
     */
    inner class LayerHit {
        var layerName: String? = null
        var frameOffset: Long = 0
        var timeOffset: Long = 0
    }

    private var frameTimer: Timer? = null
    private var watermarkLayer: PAGImageLayer? = null
    /** Asset image laid over the bottom-right corner of an export; null exports without one. */
    var watermarkAssetPath: String? = null
    /**
     * Guards timerFired and frameTimer, which awaitTimer, its TimerTask and flushPlayer all share.
     */
    private val lock2 = Object()
    private var timerFired = false

    //写视频帧
    private fun writeVideoFrames() {
        // The watermark is added to the composition only for this export and removed at the end.
        // Its margins scale with the composition: at 1080x1920 they are 13*1080/300 = 46 and
        // 20*1920/532 = 72 pixels from the bottom-right corner.
        if (watermarkAssetPath != null) {
            val image: PAGImage? =
                PAGImage.FromAssets(context2!!.assets, watermarkAssetPath)
            if (image != null) {
                val marginRight: Int =
                    (13 * 1.0f * composition!!.width() / 300).toInt()
                val marginBottom: Int =
                    (20 * 1.0f * composition!!.height() / 532).toInt()
                watermarkLayer = PAGImageLayer.Make(
                    image.width(),
                    image.height(),
                    composition!!.duration()
                )
                if (watermarkLayer != null) {
                    watermarkLayer!!.translate(
                        composition!!.width() - image.width() - marginRight,
                        composition!!.height() - image.height() - marginBottom
                    )
                }
                if (watermarkLayer != null) {
                    watermarkLayer!!.replaceImage(image)
                }
                composition!!.addLayer(watermarkLayer)
            }
        }
        Log.d(getName(), " writeVideoFrame mTotalFrames $totalFrames")
        Log.d(getName(), " writeVideoFrame mTotalFrames $stopped")
        // Each pass checks stopped and the thread's interrupt status, so requestStop ends the
        // export between frames. Progress is i/totalFrames, so frame 75 of 150 gives 0.5; the
        // modulo leaves i unchanged because i < totalFrames.
        for (i in 0..<totalFrames) {
            if (this.stopped || Thread.interrupted()) {
                break
            }
            // 根据帧号计算进度（(frame % totalFrames) / totalFrames）
            var progress = (i % totalFrames) * 1.0f / totalFrames
            currentPlayTime = (progress * composition!!.duration()).toLong()
            renderFrame(progress.toDouble(), isLastFrame = false) // 渲染当前帧
        }
        // The final frame, at progress 1.0, is drawn separately and flagged as last, and only when
        // the export was not stopped.
        if (!stopped) {
            renderFrame(1.0, isLastFrame = true)
        }

        if (watermarkLayer != null && composition != null) {
            composition!!.removeLayer(watermarkLayer)
            watermarkLayer = null
        }

    }

    /**
     * Blocks the caller until timerFired is set, either by a one-second TimerTask or by
     * flushPlayer after a frame. An InterruptedException is swallowed and the loop waits again.
     */
    fun awaitTimer() {
        this.timerFired = false
        synchronized(this.lock2) {
            while (!this.timerFired) {
                try {
                    this.frameTimer = Timer()
                    this.frameTimer!!.schedule(object : TimerTask() {
                        override fun run() {
                            synchronized(this@PagVideoRenderer.lock2) {
                                this@PagVideoRenderer.timerFired = true
                                lock2.notify()
                            }
                        }
                    }, 1000)
                    lock2.wait()
                } catch (e: InterruptedException) {
                }
            }
        }
    }

    /**
     * Does nothing after requestStop, or before a player and a composition exist. The cover path
     * is passed only when surfaceInitState.isReady. Here currentPlayTime is in animator
     * milliseconds, so it is scaled by 1000*1000, whereas renderFrame scales by 1000.
     */
    fun seekTo(percent: Double, state: Int = 0) {
        if (!stopped && player != null && composition != null) {
            applyProgress(percent, state)

            flushPlayer(percent)
            if (surfaceInitState.isReady) {
                drawFrame(
                    currentPlayTime * 1000 * 1000,
                    progress,
                    coverImagePath,
                    false
                )
            } else {
                drawFrame(
                    currentPlayTime * 1000 * 1000,
                    progress,
                    null,
                    false
                )
            }
        }
    }

    /**
     * Export counterpart of seekTo. It has no stopped check of its own, because writeVideoFrames
     * checks that flag. It uses state 0, so the frame listener fires, and it forwards isLastFrame
     * to drawFrame.
     */
    private fun renderFrame(progress: Double, isLastFrame: Boolean) {

        if (player != null && composition != null) {
            applyProgress(progress)

            flushPlayer(progress)

            drawFrame(
                currentPlayTime * 1000,
                this.progress,
                coverImagePath,
                isLastFrame
            )
        }
    }

    /**
     * Redraws at the animator's current value with state 1, so no FrameSnapshot is sent.
     * runCatching swallows any exception, including one from a null animator.
     */
    fun renderAnimatedFrame() {
        runCatching {
            seekTo((animator!!.animatedValue as Float).toDouble(), 1)
        }

    }

    /**
     * Turns renderer calls into messages for the looper thread. The renderer is held weakly, and
     * handleMessage stops if it has been collected.
     */
    inner class RenderHandler(renderer: PagVideoRenderer) :
        GLRenderCore.RenderHandler(
            renderer
        ) {
        private val owner = WeakReference(renderer)

        fun requestStop() {
            owner.get()?.requestStop()
        }

        // 请求播放预览
        fun requestPlay(withMusic: Boolean) {
            val msg = obtainMessage()
            msg.what = MSG_PLAY
            msg.obj = withMusic
            sendMessage(msg)
        }

        fun requestResume(){
            sendMessage(obtainMessage(MSG_RESUME))
        }

        fun requestSuspend(){
            sendMessage(obtainMessage(MSG_SUSPEND))
        }
        fun requestAnimatedFrame(){
            val msg = obtainMessage()
            msg.what = MSG_ANIM_FRAME
            sendMessage(msg)
        }
        // 请求暂停
        fun requestPause(withMusic: Boolean) {
            val msg = obtainMessage()
            msg.what = MSG_PAUSE
            msg.obj = withMusic
            sendMessage(msg)
        }

        // 设置合成
        fun requestComposition(composition: PAGComposition?) {
            val msg = obtainMessage()
            msg.what = MSG_SET_COMPOSITION
            // A null composition sends the message with no obj, and the type check in
            // handleMessage drops it, so setComposition(null) is never reached this way.
            if (composition != null) {
                msg.obj =
                    composition
            }
            sendMessage(msg)
        }

        fun requestProgress(progress: Double) {
            val msg = obtainMessage()
            msg.what = MSG_SET_PROGRESS
            msg.obj = progress
            sendMessage(msg)
        }

        fun requestPlayTime(playT: Long) {
            val msg = obtainMessage()
            msg.what = MSG_SET_PLAY_TIME
            msg.obj = playT
            sendMessage(msg)
        }


        fun requestLoopCount(loopCount: Int) {
            val msg = obtainMessage()
            msg.what = MSG_SET_LOOP_COUNT
            msg.obj = loopCount
            sendMessage(msg)
        }

        fun requestMusicPath(musicPath: String?) {
            val msg = obtainMessage()
            msg.what = MSG_MUSIC_PATH
            // Likewise, a null path arrives without obj and is dropped in handleMessage.
            if (musicPath != null) {
                msg.obj =
                    musicPath
            }
            sendMessage(msg)
        }

        /**
         * Each case checks the type of obj and silently ignores a mismatch. The Long, Double, Int
         * and Boolean values arrive boxed from the request methods.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            val renderer = owner.get() ?: return
            when (what) {
                MSG_MUSIC_PATH -> {
                    if (msg.obj !is String) {
                        return
                    }
                    renderer.setMusicPath(msg.obj.toString())
                }

                MSG_SET_LOOP_COUNT -> {
                    if (msg.obj !is Int) {
                        return
                    }
                    renderer.setLoopCount((msg.obj as Int))
                }

                MSG_SET_PLAY_TIME -> {
                    if (msg.obj !is Long) {
                        return
                    }
                    renderer.setPlayTime((msg.obj as Long))
                }

                MSG_SET_PROGRESS -> {
                    if (msg.obj !is Double) {
                        return
                    }
                    renderer.setProgress((msg.obj as Double))
                }

                MSG_SET_COMPOSITION -> {
                    if (msg.obj !is PAGComposition) {
                        return
                    }
                    renderer.setComposition((msg.obj as PAGComposition))
                }

                MSG_PLAY -> {
                    if (msg.obj !is Boolean) {
                        return
                    }
                    renderer.play((msg.obj as Boolean))
                }

                MSG_PAUSE -> {
                    if (msg.obj !is Boolean) {
                        return
                    }
                    renderer.pause((msg.obj as Boolean))
                }

                MSG_PREPARE -> renderer.prepare()
                MSG_CLEANUP -> renderer.cleanup()

                MSG_SUSPEND -> renderer.suspendAnimator()
                MSG_RESUME -> renderer.resumeIfSuspended()

                MSG_ANIM_FRAME -> renderer.renderAnimatedFrame()
            }
        }
    }

    /**
     * In encoding mode, start fires onAnimationStart, which runs the whole writeVideoFrames loop
     * inside this call.
     */
    private fun startAnimator() {
        Log.e("sTAG", "startAnimator" + animator)
        animator?.start()
    }

    /**
     * withMusic marks the music to be replayed by the next withMusic play. cancelAndSaveTime keeps
     * the position so that play can resume from it.
     */
    fun pause(withMusic: Boolean) {
        if (withMusic && !musicNeedPlay) {
            musicNeedPlay = true
        }
        playing = false
        wasRunning = null
        musicControl?.pause()
        cancelAndSaveTime()
    }

    // Stops frame writing and interrupts the render thread
    fun requestStop() {
        // Nothing in this class sets stopped back to false, so seekTo and export stay disabled
        // from here on.
        stopped = true
        interrupt()
    }

    /**
     * Ends an export early: the frame loop stops, then the encoder is stopped on the render
     * thread. Called under both names by the views when their surface goes away.
     */
    fun finishEncoding() {
        requestStop()
        getHandler()?.requestStopEncoding()
    }

    fun close() = finishEncoding()

    fun setFrameListener(f: FrameListener?) {
        this.frameListener = f
    }

    private val animatorListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {


        // Fired by cancelAndSaveTime. The music pauses along with the picture, and frameCounter
        // resets, so the cover index counts from the next start.
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            musicControl?.pause()
            frameCounter = -1
            progressListener?.onStart()
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationPause(animation: Animator) {
            super.onAnimationPause(animation)
        }

        // In preview, each loop restarts the music from 0, so audio-driven progress also begins
        // again at 0.0.
        override fun onAnimationRepeat(animation: Animator) {
            super.onAnimationRepeat(animation)
            if (musicControl != null && !isEncoding) {

                musicControl!!.seekTo(0)
                musicControl!!.start()
            }
            frameCounter = -1
            progressListener?.onRepeat()
        }

        override fun onAnimationResume(animation: Animator) {
            super.onAnimationResume(animation)
        }

        // Export runs synchronously inside this callback, and frameCounter is reset only after it
        // returns.
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            musicControl?.start()
            if (isEncoding) {
                Log.e("VideoRenderer", "mRecordingEnabled $isEncoding")
                writeVideoFrames()
            }
            frameCounter = -1
        }
    }

    /**
     * The animator, player, audio player and holder exist from construction. The surface callbacks
     * later bind the holder to GL, and onSurfaceDestroyed releases them.
     */
    init {
        setRenderCallback(this)
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator?.repeatCount = -1
        animator?.interpolator = LinearInterpolator()
        player = SurfacePagPlayer()
        musicControl = AudioPlayer()
        pagSurfaceHolder = PagSurfaceHolder()
    }

    /**
     * The message codes must stay distinct, because handleMessage switches on them.
     */
    companion object {
        const val DEFAULT_BUFFER_COUNT = 8

        private const val MSG_CLEANUP = 102
        private const val MSG_MUSIC_PATH = 110
        private const val MSG_PREPARE = 101
        private const val MSG_PLAY = 107
        private const val MSG_PAUSE = 106
        private const val MSG_SUSPEND = 104
        private const val MSG_ANIM_FRAME = 112
        private const val MSG_RESUME = 103
        private const val MSG_SET_COMPOSITION = 105
        private const val MSG_SET_PLAY_TIME = 111
        private const val MSG_SET_LOOP_COUNT = 108
        private const val MSG_SET_PROGRESS = 109

    }
}
