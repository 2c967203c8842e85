/*
 * Extracts a frame from the player's current source video and then starts the server-side cropping
 * chain. run records the click time, shows the cutting loading state on the main thread and, if a
 * source URI exists, exports frames at a 1 000 ms interval into a new JPEG path. The exporter's
 * callback calls launchCroppingCoroutine, which starts VideoCroppingLaunch on IO in the supplied
 * scope. The time range, video info and view models are not read here; they are passed on
 * unchanged to the later stages, which read them at that point. Cropping can only begin after the
 * exporter calls back, so the loading UI is always in place first.
 */
package com.obvinix.ven.ui.removewatermark.pages

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.removewatermark.viewmodels.RemoveWaterViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FileUtils
import unnamed.FrameGrabber
import unnamed.StoragePaths
import unnamed.VideoInfo
import unnamed.VideoPlayerHolder

/** 导出视频关键帧 */
class ExportFrameCoroutine(
    private val context: Context,
    private val playerHolder: VideoPlayerHolder,
    private val model: LoadingDialogViewModel?,
    private val scope: CoroutineScope,
    private val startTime: MutableLongState,
    private val endTime: MutableLongState,
    private val viewModel: RemoveWaterViewModel?,
    private val list: List<SuperResolutionSeg>?,
    private val keepAudio: Boolean,
    private val videoInfo: MutableState<VideoInfo?>
) {
    /**
     * Must be called from a coroutine: it suspends while the main-thread UI step runs, then
     * continues on the caller's dispatcher.
     */
    suspend fun run() {
        DataHelper.saveFunClickTime(context)
        // The loading effect sets dialog state, shows a fragment and pauses the player, so it runs
        // on Main. withContext waits for it, so the dialog is up before export starts.
        withContext(Dispatchers.Main) {
            VideoCuttingLoadingEffect(model = model, context = context, playerHolder = playerHolder).run()
        }
        val sourceUri = playerHolder.sourceUri
        // With a null source, no frame export or cropping starts; only the click time and the
        // loading stage have been applied.
        if (null != sourceUri) {
            val outputPath =
                "${StoragePaths.cacheDir}/export/${System.currentTimeMillis()}.jpg"
            // The export folder must exist before the exporter writes into it.
            FileUtils.createDirectory(File(outputPath).parentFile)
            val exportFrameBuilder = FrameGrabber.Builder()
            exportFrameBuilder.setSource(sourceUri)
                .setTimeoutMillis(1_000L)
                .setOutputPath(outputPath)
                .setCallback {
                    // The same outputPath is handed on as the export path, so later stages refer
                    // to the frame file written here.
                    launchCroppingCoroutine(
                        scope,
                        startTime,
                        endTime,
                        model,
                        outputPath,
                        sourceUri,
                        viewModel,
                        list,
                        context,
                        keepAudio,
                        videoInfo,
                    )
                }
            // build and start run only after the callback is set, so the exporter already knows
            // where to report.
            exportFrameBuilder
                .build().start()
        }
    }

    /**
     * The parameters match the constructor fields one for one. The method returns at once, because
     * the cropping work runs in the launched coroutine.
     */
    fun launchCroppingCoroutine(
        scope: CoroutineScope,
        startTime: MutableLongState,
        endTime: MutableLongState,
        model: LoadingDialogViewModel?,
        outputPath: String,
        sourceUri: String,
        viewModel: RemoveWaterViewModel?,
        list: List<SuperResolutionSeg>?,
        context: Context,
        keepAudio: Boolean,
        videoInfo: MutableState<VideoInfo?>
    ) {
        // Launching in the shared scope means cancelling that scope also stops cropping. The IO
        // dispatcher keeps the builder work off the main thread.
        scope.launch(Dispatchers.IO) {
            VideoCroppingLaunch(
                startTime = startTime,
                endTime = endTime,
                model = model,
                exportPath = outputPath,
                sourceUri = sourceUri,
                viewModel = viewModel,
                scope = scope,
                list = list,
                context = context,
                keepAudio = keepAudio,
                videoInfo = videoInfo
            ).run()
        }
    }
}
