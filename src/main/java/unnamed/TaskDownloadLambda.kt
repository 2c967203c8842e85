/*
 * Downloads a task's result file, and optionally its original video, then saves the resulting
 * paths and media details on the task. Both downloads are queued through DownloadQueueManager, and
 * each progress flow is consumed by a coroutine launched in the caller's scope. The function waits
 * up to ten minutes for the files. It then checks them, fills in missing size, dimension and
 * duration fields, and writes the task to the database. The progress coroutines are cancelled in
 * every outcome.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.room.ObviNixDataBase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class TaskDownloadLambda(
    private val task: TaskModel,
    private val hasAudio: Boolean,
    private val pageType: PageType,
    private val context: Context
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        var videoJob: Job? = null
        var audioJob: Job? = null
        var result: Any? = null
        
        try {
            val videoDownload = DownloadQueueManager.enqueue(task.resUrl, true, true)
            val videoTask = videoDownload.first
            val videoFlow = videoDownload.second
            
            val audioDownload = if (hasAudio) {
                DownloadQueueManager.enqueue(task.originalVideoUrl, false, true)
            } else {
                // With no audio, this Deferred is never completed and the flow never emits.
                // AwaitDownloadsLambda leaves this Deferred out, so it never blocks.
                Pair(CompletableDeferred<String>(), MutableSharedFlow<Int>())
            }
            val audioTask = audioDownload.first
            val audioFlow = audioDownload.second
            
            videoJob = scope.launch {
                CollectVideoLambda(videoFlow).invoke()
            }
            
            audioJob = if (hasAudio) {
                scope.launch {
                    CollectAudioLambda(audioFlow).invoke()
                }
            } else {
                null
            }
            
            try {
                // 600000 ms is ten minutes. Because TimeoutCancellationException is itself an
                // Exception, its catch must stay before the generic one.
                val list = withTimeout(600000L) {
                    AwaitDownloadsLambda(videoTask, hasAudio, audioTask).invoke()
                }
                // The video path is always first, and the audio path is second only when it was
                // requested.
                task.resultVideoPath = list[0]
                if (hasAudio) {
                    task.originalVideoPath = list.getOrNull(1)
                }
                // When audio is requested, both files must pass the check for the task to count as
                // successful.
                val success = if (hasAudio) {
                    TaskActionHelper.isFileValid(task.resultVideoPath) && TaskActionHelper.isFileValid(task.originalVideoPath)
                } else {
                    TaskActionHelper.isFileValid(task.resultVideoPath)
                }
                if (success) {
                    task.fileSize = FileUtils.getFileSize(task.resultVideoPath)
                    // Dimensions are read only when unknown. A mediaType of 2 uses
                    // ImageSizeHelper, and any other type uses VideoInfoReader, falling back to 0.
                    if (task.width <= 0 || task.height <= 0) {
                        if (task.mediaType == 2) {
                            val size = ImageSizeHelper.getImageSize(task.resultVideoPath)
                            task.width = size[0]
                            task.height = size[1]
                        } else {
                            val videoInfo = VideoInfoReader.read(task.resultVideoPath ?: "")
                            task.width = videoInfo?.width ?: 0
                            task.height = videoInfo?.height ?: 0
                        }
                    }
                    if (getTier(pageType) == 1) {
                        if (task.videoDuration <= 0.0f) {
                            val duration = MediaValidator.getDuration(task.resultVideoPath)
                            // Converts milliseconds to seconds, so 12500 becomes 12.5f. A null
                            // duration gives 0.
                            task.videoDuration = if (duration != null) duration.toFloat() / 1000 else 0.0f
                        }
                    }
                } else {
                    // Clears both paths and the size, so the stored task keeps no partial result.
                    ToastHelper.show(StringResources.download_failed, context, ToastType.ERROR)
                    task.originalVideoPath = ""
                    task.resultVideoPath = ""
                    task.fileSize = 0L
                }
                // The update runs after both the success and the failure branch.
                ObviNixDataBase.getInstance(context).taskDao().update(task)
                // The result becomes the Int that Log.d returns. After a timeout it is Log.e's
                // value, and after any other exception except cancellation it is Unit.
                result = Log.d("dev_view_task_list", "resultUrl: ${task.resultVideoPath} \n originalUrl: ${task.originalVideoPath}")
            } catch (e: TimeoutCancellationException) {
                result = Log.e("dev_view_task_list", "任务下载超时", e)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                result = Unit
                Analytics.d("任务下载失败：" + e)
            }
        } finally {
            // The launched collectors would otherwise keep running in scope after this function
            // returns.
            videoJob?.cancel()
            audioJob?.cancel()
        }
        
        return result
    }
}
