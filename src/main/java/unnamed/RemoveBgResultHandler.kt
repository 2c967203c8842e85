/*
 * Handles a picker result for background removal by raising the loading flag while the returned
 * path is checked as a video, then clearing it. It stops if the check returns null or no path came
 * back. Otherwise the screen opens at once while a coroutine on Default in the caller's scope
 * reads the video's size, duration and fps and logs a File_Select event.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.removebg.RemoveBgActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun handleRemoveBgResult(result: ActivityResult, context: Context, isShowLoading: MutableState<Boolean>, scope: CoroutineScope) {
    val path = result.data?.getStringExtra("path")
    withContext(Dispatchers.IO) {
       isShowLoading.value = true
    }
    val validateRes = MediaValidator.validateVideo(context, path)
    withContext(Dispatchers.IO) {
        isShowLoading.value = false
    }
    if (validateRes == null || path == null) return
    scope.launch(Dispatchers.Default) {
        val videoWidthHeight = VideoInfoReader.readVideoInfo(path)

        val bundle = Bundle().apply {
            putString("Label1", EventTracker.getEnhanceTypeName(AiModelTypes.AI_Cutout))
            // Integer division buckets the size by whole megabytes.
            putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(path) / (1024 * 1024)))
            putString("Label3", FileUtils.getFileName(path))
            putString("Label4", "${videoWidthHeight?.width}x${videoWidthHeight?.height}")
            putString("Label5", EventTracker.getDurationRange(videoWidthHeight?.duration?.toInt() ?: 0))
            putString("Label6", EventTracker.getFpsRange(videoWidthHeight?.fps?.toInt() ?: 0))
            putString("Label7", "video")
        }
        EventTracker.logEventWithBundle(context, "File_Select", bundle)
    }
    // Opening the screen does not wait for the logging coroutine launched above.
    RemoveBgActivity.start(context, path)
}
