/*
 * Cuts the range startMillis..endMillis of the video at inputPath into a new MP4 under outputDir
 * (through MediaCutter, on a worker thread) and hands the cut file's path to the slice callback,
 * or calls the failure callback when the cut fails. awaitReady lets the caller set it up; as a
 * lifecycle observer it stops a running cut when its owner is destroyed, as cancel does (a stopped
 * cut reports nothing).
 */
package com.obvinix.videoediting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.io.File

class VideoCutTimeBuilder : LifecycleEventObserver {
    var inputPath: String = ""
    var outputDir: String = ""
    var startMillis: Long = 0L
    var endMillis: Long = -1L
    private var sliceCallback: (String) -> Unit = {}
    private var failureCallback: () -> Unit = {}
    private var progressCallback: (Float) -> Unit = {}
    private var worker: Thread? = null

    fun awaitReady(setup: (VideoCutTimeBuilder) -> Unit): VideoCutTimeBuilder = apply { setup(this) }

    fun onSliceCapture(callback: (String) -> Unit) {
        sliceCallback = callback
    }

    fun onFailure(callback: () -> Unit) {
        failureCallback = callback
    }

    fun onProgress(callback: (Float) -> Unit) {
        progressCallback = callback
    }

    /** Starts the cut; a failed cut goes to the failure callback. */
    fun start() {
        val output = File(outputDir, "${File(inputPath).nameWithoutExtension}_${startMillis}_${endMillis}_${System.currentTimeMillis()}.mp4").path
        worker = Thread({
            try {
                MediaCutter.cut(inputPath, output, startMillis, endMillis, audioOnly = false, keepAudio = true, progress = progressCallback)
                sliceCallback(output)
            } catch (e: Exception) {
                File(output).delete()
                if (e !is InterruptedException) failureCallback()
            }
        }, "video-cut").also { it.start() }
    }

    fun cancel() {
        worker?.interrupt()
        worker = null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) cancel()
    }
}
