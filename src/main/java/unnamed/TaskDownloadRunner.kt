/*
 * Downloads a finished task's result file, and optionally its original, then fills in the model's
 * paths, size, dimensions and duration and stores it through the Room task DAO. Both downloads are
 * enqueued first. Progress collectors run in the given scope while the awaits run under a timeout.
 * The collectors are cancelled in finally whatever the outcome. A failed file check clears the
 * paths and size but still stores the model, while a timeout or other exception skips the store
 * and is only logged.
 */
package unnamed

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableFloatState
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.room.ObviNixDataBase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class TaskDownloadRunner(
  private val model: TaskModel,
  private val downloadOriginal: Boolean,
  private val subFunction: SubFunction,
  private val context: Context,
  private val progress: MutableFloatState
) {

  suspend fun run(scope: CoroutineScope): Any {
    // Both downloads are enqueued before anything is awaited.
    val (resultDeferred, resultProgress) = DownloadQueueManager.enqueue(model.resUrl, isResultUrl = true, isVideo = true)
    val originalDownload = if (downloadOriginal) {
      DownloadQueueManager.enqueue(model.originalVideoUrl, isResultUrl = false, isVideo = true)
    } else {
      // Without downloadOriginal this deferred is never completed, but DownloadAwaiter leaves it
      // out, so it is never awaited.
      Pair(CompletableDeferred<String>(), MutableSharedFlow<Any?>())
    }
    val originalDeferred = originalDownload.component1()
    val originalProgress = originalDownload.component2()

    val progressJob = scope.launch {
      CollectProgressLambda(resultProgress, progress)()
    }
    val resultJob = if (downloadOriginal) scope.launch {
      ResultCollector(originalProgress).run()
    } else null

    return try {
      // 600_000 ms is ten minutes; on expiry the first catch below logs it and the model is not
      // inserted.
      val list = withTimeout(600_000) {
        DownloadAwaiter(resultDeferred, downloadOriginal, originalDeferred).run()
      }
      model.resultVideoPath = list[0]
      if (downloadOriginal) {
        model.originalVideoPath = list.getOrNull(1)
      }

      val downloaded = if (downloadOriginal) {
        TaskActionHelper.isFileValid(model.resultVideoPath) && TaskActionHelper.isFileValid(model.originalVideoPath)
      } else {
        TaskActionHelper.isFileValid(model.resultVideoPath)
      }

      if (downloaded) {
        model.fileSize = FileUtils.getFileSize(model.resultVideoPath)
        // Dimensions are only looked up when either stored value is zero or negative.
        if (model.width <= 0 || model.height <= 0) {
          if (model.mediaType == 2) {
            val size = ImageSizeHelper.getSize(model.resultVideoPath)
            model.width = size[0]
            model.height = size[1]
          } else {
            val videoInfo = VideoInfoReader.read(model.resultVideoPath ?: "")
            model.width = videoInfo?.width ?: 0
            model.height = videoInfo?.height ?: 0
          }
        }
        if (getTier(subFunction) == 1) {
          val duration = model.videoDuration
          if (duration <= 0f) {
            val durationMs = MediaValidator.getDuration(model.resultVideoPath)
            // Milliseconds become seconds, so 12500 ms gives 12.5; a null duration stores 0.
            model.videoDuration = durationMs?.toFloat()?.div(1000) ?: 0f
          }
        }
      } else {
        ToastHelper.show(StringResources.download_failed, context, ToastType.ERROR)
        model.originalVideoPath = ""
        model.resultVideoPath = ""
        model.fileSize = 0L
      }

      ObviNixDataBase.getInstance(context).taskDao().insertAll(listOf(model))
      Log.d("jordan_view_task_list", "resultUrl: ${model.resultVideoPath} \n originalUrl: ${model.originalVideoPath}")
    } catch (e: TimeoutCancellationException) {
      Log.e("jordan_view_task_list", "任务下载超时", e)
    } catch (e: Exception) {
      Analytics.d("任务下载失败：$e")
    } finally {
      // Cancelling here stops both collectors on success, failure or timeout; otherwise they would
      // keep running in the caller's scope.
      progressJob.cancel()
      resultJob?.cancel()
    }
  }
}
