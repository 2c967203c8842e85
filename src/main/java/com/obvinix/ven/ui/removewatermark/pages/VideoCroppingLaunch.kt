/*
 * Sends the chosen time range of the source video to the server's cropping endpoint. run sets the
 * dialog title on Main, configures an AiRemoveVideoCutTimeBuilder with the input path, rotation,
 * URL and callbacks, then adds the start and end milliseconds and executes. When the builder
 * reports a result string, it becomes the view model's jobId, and a VideoCroppingTask is launched
 * on IO to submit processing; when it reports a failure, the dialog shows the server-error state,
 * as a failed submit does. Progress reports are dropped. The private extension helpers receive
 * the constructor fields as explicit arguments of the same name.
 */
package com.obvinix.ven.ui.removewatermark.pages

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.ui.removewatermark.viewmodels.RemoveWaterViewModel
import com.obvinix.videoediting.AiRemoveVideoCutTimeBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.MediaValidator
import unnamed.StoragePaths
import unnamed.VideoInfo

class VideoCroppingLaunch(
    private val startTime: MutableLongState,
    private val endTime: MutableLongState,
    private val model: LoadingDialogViewModel?,
    private val exportPath: String,
    private val sourceUri: String,
    private val viewModel: RemoveWaterViewModel?,
    private val scope: CoroutineScope,
    private val list: List<SuperResolutionSeg>?,
    private val context: Context,
    private val keepAudio: Boolean,
    private val videoInfo: MutableState<VideoInfo?>
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            // The title shown is exportPath, the frame file path passed in from
            // ExportFrameCoroutine.
            VideoCuttingTitleUpdate(model = model, title = exportPath).run()
        }

        val videoCroppingTaskBuilder = AiRemoveVideoCutTimeBuilder()
        // 1. 先调用 configure 设置核心参数
        val config = videoCroppingTaskBuilder.configure {
            // configure hands the builder in as it. The config it returns is the object that gets
            // the time range and is executed.
            configureVideoCropping(
                sourceUri = sourceUri,
                viewModel = viewModel,
                scope = scope,
                list = list,
                context = context,
                keepAudio = keepAudio,
                exportPath = exportPath,
                model = model,
                videoInfo = videoInfo,
                endTime = endTime,
                startTime = startTime,
                it
            )
        }
        // 2. 然后在返回的config上设置runtime参数
        config.apply {
            // The state values are read once here, so later edits to startTime or endTime do not
            // change this request; for example, 2000 and 7500 request a 5.5 s span.
            setStartMillis(startTime.longValue)
            setEndMillis(endTime.longValue)
        }.execute()
    }

    /**
     * The parameters shadow the fields of the same name and carry the same values.
     */
    private fun VideoCroppingLaunch.configureVideoCropping(
        sourceUri: String,
        viewModel: RemoveWaterViewModel?,
        scope: CoroutineScope,
        list: List<SuperResolutionSeg>?,
        context: Context,
        keepAudio: Boolean,
        exportPath: String,
        model: LoadingDialogViewModel?,
        videoInfo: MutableState<VideoInfo?>,
        endTime: MutableLongState,
        startTime: MutableLongState,
        it: AiRemoveVideoCutTimeBuilder
    ) {
        // The input path must be set first, because the rotation lookup on the next line reads it
        // back from the builder.
        it.setInputPath(sourceUri)
        it.setRotation(MediaValidator.getRotation(it.inputPath))

        // joinToString("") simply concatenates. Because the path begins with a slash, a serverUrl
        // ending in '/' would give a doubled slash.
        val requestApi = listOf(StoragePaths.serverUrl, "/video_handler/video_cropping")
            .joinToString("")

        it.setUrl(url = requestApi)
        // The string the builder returns is used both as the job id and as the uploaded URL in the
        // next stage.
        it.setOnResult { callbackUrl ->
            startCroppingCoroutine(viewModel,scope, list, context,keepAudio, exportPath, model, videoInfo, endTime, startTime, callbackUrl)
        }
        it.setOnFailure {
            model?.loadingStatus?.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
        }
        // Progress values go to a method that does nothing, so the dialog is not updated from this
        // callback.
        it.setOnProgress {
            ignoreProgressValue(it)
        }
    }

    /**
     * jobId is stored before the launch, so the view model already holds it when the task submits.
     */
    private fun VideoCroppingLaunch.startCroppingCoroutine(
        viewModel: RemoveWaterViewModel?,
        scope: CoroutineScope,
        list: List<SuperResolutionSeg>?,
        context: Context,
        keepAudio: Boolean,
        exportPath: String,
        model: LoadingDialogViewModel?,
        videoInfo: MutableState<VideoInfo?>,
        endTime: MutableLongState,
        startTime: MutableLongState,
        callbackUrl: String
    ) {
        viewModel?.jobId = callbackUrl
        // The launch returns immediately, and the submission runs on IO in the shared scope.
        scope.launch(Dispatchers.IO) {
            VideoCroppingTask(
                list = list,
                viewModel = viewModel,
                context = context,
                keepAudio = keepAudio,
                uploadedUrl = callbackUrl,
                exportPath = exportPath,
                model = model,
                videoInfo = videoInfo,
                endTime = endTime,
                startTime = startTime
            ).run()
        }
    }

    private fun ignoreProgressValue(progress: Float) {

    }
}
