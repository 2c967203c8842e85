/*
 * Sends a picker result to the watermark-removal screen, using the returned media type to pick a
 * video branch or an image branch. The loading flag goes up before any work and comes down on each
 * branch before any early return. A video is validated, and then the screen opens at once while a
 * coroutine on Default in the caller's scope builds and logs a File_Select bundle. An image is
 * scaled down first, and the scaled file is passed in place of the original.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.removewatermark.RemoveWaterActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun handleRemoveWatermarkResult(result: ActivityResult, context: Context, isShowLoading: MutableState<Boolean>, scope: CoroutineScope) {
    val data = result.data
    val path: String? = data?.getStringExtra("path")
    // A missing extra defaults to the video ordinal, so the image branch runs only when the sender
    // sets another value or when there is no intent at all. With no intent, mediaType is null and
    // the branch returns because the path is null.
    val mediaType: Int? = data?.getIntExtra("mediaType", MediaSourceType.VIDEO.ordinal)
    val isOnlineFile = data?.getBooleanExtra("isonline", false)
    withContext(Dispatchers.IO) {
        isShowLoading.value = true
    }
    // Videos are validated as they are; anything else is treated as an image and scaled down first
    if (mediaType == MediaSourceType.VIDEO.ordinal) {
        val validateRes = MediaValidator.validateVideoForUpload(context, path)
        withContext(Dispatchers.IO) {
            isShowLoading.value = false
        }
        if (validateRes == null || path == null) return
        scope.launch(Dispatchers.Default) {
            val videoWidthHeight = VideoInfoReader.readVideoInfo(path)
            val bundle = Bundle().apply {
                putString("Label1", EventTracker.getEnhanceTypeName(AiModelTypes.AI_Water_Remove))
                // Size is bucketed in whole megabytes, so 5,500,000 bytes integer-divides to 5.
                putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(path) / (1024 * 1024)))
                putString("Label3", FileUtils.getFileName(path))
                // If the info read returns null, this label becomes nullxnull and duration and fps
                // fall back to 0.
                putString("Label4", "${videoWidthHeight?.width}x${videoWidthHeight?.height}")
                putString("Label5", EventTracker.getDurationRange(videoWidthHeight?.duration?.toInt() ?: 0))
                putString("Label6", EventTracker.getFpsRange(videoWidthHeight?.fps?.toInt() ?: 0))
                putString("Label7", "video")
            }
            EventTracker.logEventWithBundle(context, "File_Select", bundle)
        }
        RemoveWaterActivity.start(context, path, false, isOnlineFile ?: false, true, null, null, null, null, null)
    } else {
        // The scaled path serves as both the image and cropedimagepath, and the null check below
        // also covers a missing path.
        val compressedFile = if (path == null) null else ImageUtils.scaleImageFile(context, path, 4000, 3840)
        withContext(Dispatchers.IO) {
            isShowLoading.value = false
        }
        if (compressedFile == null) return
        RemoveWaterActivity.start(context, compressedFile, true, isOnlineFile ?: false, true, null, null, null, null, compressedFile)
    }
}
