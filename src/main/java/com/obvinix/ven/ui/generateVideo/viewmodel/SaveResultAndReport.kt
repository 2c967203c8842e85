/*
 * Makes sure a finished generated video is on disk, then passes its path to ErrorStateEmitter on
 * the main thread, then logs two analytics events about the result and its timing, plus a
 * first-open event. PollTaskCoroutine calls run on Dispatchers.Default. run switches to
 * Dispatchers.Main only for the emitter step. Every report below reads the path that was actually
 * kept or downloaded.
 */
package com.obvinix.ven.ui.generateVideo.viewmodel

import android.content.Context
import android.os.Bundle
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.TaskModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DownloadClient
import unnamed.ApiClient
import unnamed.EnhanceConfig
import unnamed.EventTracker
import unnamed.FileHelper
import unnamed.PermissionType
import unnamed.VideoInfoReader
import unnamed.VideoModelConfig

/**
 * fileKey is the key used to look up the stored upload time for the Processing_Time event.
 * taskSource may be null, and null reports as Process_Result.
 */
class SaveResultAndReport(private val resultPath: String,
                          private val serverConnection: DownloadClient,
                          private val task: TaskModel,
                          private val taskSource: String?,
                          private val context: Context,
                          private val isImageToVideo: Boolean,
                          private val viewModel: GenerateVideoViewModel,
                          private val loading: LoadingDialogViewModel,
                          private val modelType: VideoModelConfig.VideoModel,
                          private val isTemplate: Boolean, private val fileKey: String) {

    suspend fun run() {
        var resPath = resultPath
        // 本地已有非空结果文件时直接使用，否则先下载
        if (!(FileHelper.isFileExists(resPath) && FileHelper.getFileLength(resPath) > 0L)) {
            // The returned path replaces resPath, so the later length and metadata reads use the
            // path the download manager reports.
            resPath = ApiClient.getInstance().download(serverConnection, task.resUrl, resPath)
        }
        // withContext suspends until the emitter returns, so reporting starts only after it has
        // run.
        withContext(Dispatchers.Main) {
            ErrorStateEmitter(resPath, viewModel, loading).run()
        }
        // 事件上报
        val event = if (taskSource == "task_list") "Retry_Results" else "Process_Result"
        val b = Bundle()
        b.putString("Label1", EventTracker.getEnhanceTypeName(
            if (isImageToVideo) EnhanceConfig.EnhanceType.AI_ImageToVideo else EnhanceConfig.EnhanceType.AI_TextToVideo
        ))
        b.putString("Label2", "Succeed")
        // Long division gives whole mebibytes before bucketing. For example, 5,500,000 bytes /
        // 1024 = 5371, and 5371 / 1024 = 5.
        b.putString("Label3", EventTracker.getFileSizeRange(FileHelper.getFileLength(resPath) / 1024 / 1024))
        b.putString("Label4", FileHelper.getFileExtension(resPath))
        // The metadata may be null. Label5 then reads "nullxnull", and duration and frame rate
        // fall back to 0.
        val resolutionModel = VideoInfoReader.read(resPath)
        b.putString(
            "Label5",
            "${resolutionModel?.width}x${resolutionModel?.height}"
        )
        // If the value is fractional, toInt drops the fraction before bucketing, so 7.9 becomes 7.
        b.putString("Label6", EventTracker.getDurationRange(resolutionModel?.duration?.toInt() ?: 0))
        b.putString("Label7", EventTracker.getFpsRange(resolutionModel?.frameRate?.toInt() ?: 0))
        b.putString("Label8", "video")
        b.putString("Label9", EventTracker.getVideoModelName(modelType))
        b.putString("Label10", if (isTemplate) "template" else "custom")
        EventTracker.logEventWithBundle(context, event, b)

        val b2 = Bundle()
        b2.putString(
            "Label1", EventTracker.getEnhanceTypeName(
                if (isImageToVideo) EnhanceConfig.EnhanceType.AI_ImageToVideo else EnhanceConfig.EnhanceType.AI_TextToVideo
            )
        )
        // Label2 is the upload time stored under fileKey and Label3 is the server-reported
        // aiHandleDuration. Both go through the same duration buckets.
        b2.putString(
            "Label2", EventTracker.getDurationRange(
                DataHelper.getFileUploadTime(
                    context, fileKey
                ).toInt()
            )
        )
        b2.putString("Label3", EventTracker.getDurationRange(task.aiHandleDuration.toInt()))
        b2.putString("Label9", EventTracker.getVideoModelName(modelType))
        b2.putString("Label10", if (isTemplate) "template" else "custom")
        EventTracker.logEventWithBundle(context, "Processing_Time", b2)
        // The first-open event is keyed by the image-to-video or text-to-video permission type,
        // matching isImageToVideo.
        EventTracker.logFirstOpenEvent(
            context,
            if (isImageToVideo) PermissionType.imageToVideo() else PermissionType.textToVideo()
        )
    }
}
