/*
 * Cuts a time range of a video for the removal tools. The range is copied into a new MP4 (through
 * MediaCutter, on a worker thread) under the output folder, or the app cache when none is set.
 * Without an http(s) request URL the cut file's path goes to the result callback, and a request
 * URL that is a local folder (the removal pages pass one) is the output folder. With an http(s)
 * one, the cut file is
 * posted there (multipart field "file") and the answer goes to the callback: the "data" string of a
 * JSON answer, else the body as text. When the cut fails, the answer is not a success or the post
 * throws, the cut file is deleted and the failure callback is called instead. Callers use several
 * names for the same setting; the setters below serve them all.
 */
package com.obvinix.videoediting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonParser
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import unnamed.AppPaths

class AiRemoveVideoCutTimeBuilder : LifecycleEventObserver {
    var inputPath: String = ""
    var rotation: Int = 0
    var requestUrl: String = ""
    var outputDir: String = ""
    var durationMs: Long = 0L
    var startMillis: Long = 0L
    var endMillis: Long = -1L
    private var resultCallback: (String) -> Unit = {}
    private var progressCallback: (Float) -> Unit = {}
    private var failureCallback: () -> Unit = {}
    private var worker: Thread? = null

    fun configure(setup: (AiRemoveVideoCutTimeBuilder) -> Unit): AiRemoveVideoCutTimeBuilder = apply { setup(this) }
    fun config(setup: (AiRemoveVideoCutTimeBuilder) -> Unit): AiRemoveVideoCutTimeBuilder = configure(setup)

    @JvmName("assignInputPath") fun setInputPath(path: String) { inputPath = path }
    @JvmName("assignSourcePath") fun setSourcePath(path: String) { inputPath = path }
    @JvmName("inputPathOf") fun getInputPath(): String = inputPath
    @JvmName("sourcePathOf") fun getSourcePath(): String = inputPath
    @JvmName("assignRotation") fun setRotation(degrees: Int) { rotation = degrees }
    @JvmName("assignRequestUrl") fun setRequestUrl(url: String) { requestUrl = url }
    fun setUrl(url: String) { requestUrl = url }
    @JvmName("assignOutputDir") fun setOutputDir(dir: String) { outputDir = dir }
    fun setDuration(duration: Long) { durationMs = duration }
    fun setStartTime(millis: Long) { startMillis = millis }
    fun setEndTime(millis: Long) { endMillis = millis }
    @JvmName("assignStartMillis") fun setStartMillis(millis: Long) { startMillis = millis }
    @JvmName("assignEndMillis") fun setEndMillis(millis: Long) { endMillis = millis }
    fun setResultListener(callback: (String) -> Unit) { resultCallback = callback }
    fun setOnResult(callback: (String) -> Unit) { resultCallback = callback }
    fun setOnSuccess(callback: (String) -> Unit) { resultCallback = callback }
    fun setOnProgress(callback: (Float) -> Unit) { progressCallback = callback }
    fun setOnFailure(callback: () -> Unit) { failureCallback = callback }

    fun execute() = start()

    /** Starts the cut (and the post); a failure goes to the failure callback. */
    fun start() {
        val remote = requestUrl.startsWith("http")
        val dir = outputDir.ifEmpty { if (!remote && requestUrl.isNotEmpty()) requestUrl else AppPaths.getCacheDir() + "/video_handler/video_cropping" }
        val end = if (endMillis < 0 && durationMs > 0) durationMs else endMillis
        val output = File(dir, "${File(inputPath).nameWithoutExtension}_${startMillis}_${end}_${System.currentTimeMillis()}.mp4")
        worker = Thread({
            try {
                MediaCutter.cut(inputPath, output.path, startMillis, end, audioOnly = false, keepAudio = true, progress = progressCallback)
                resultCallback(if (!remote) output.path else post(output))
            } catch (e: Exception) {
                output.delete()
                failureCallback()
            }
        }, "ai-video-cut").also { it.start() }
    }

    private fun post(file: File): String {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("rotation", rotation.toString())
            .addFormDataPart("file", file.name, file.asRequestBody("video/mp4".toMediaTypeOrNull()))
            .build()
        OkHttpClient().newCall(Request.Builder().url(requestUrl).post(body).build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            check(response.isSuccessful) { "cropping request failed: ${response.code}" }
            return runCatching { JsonParser.parseString(text).asJsonObject.get("data").asString }.getOrDefault(text)
        }
    }

    fun cancel() {
        worker?.interrupt()
        worker = null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) cancel()
    }
}
