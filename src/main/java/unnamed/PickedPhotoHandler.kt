/*
 * Handles a picker result by reading the returned path and setting a checking flag around image
 * validation. It then logs a file selection event and opens the restore screen.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.restore.OldPhotoRestoreActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// PickedPhotoHandler: handles picked photo result
suspend fun PickedPhotoHandler(
    it: ActivityResult,
    context: Context,
    photoCheckingState: MutableState<Boolean>
) {
    // Null when the result carries no data or no path extra.
    val path = it.data?.getStringExtra("path")

    withContext(Dispatchers.IO){
        photoCheckingState.value = true
    }
    // Runs between the two state writes, so the checking flag stays true for the whole validation.
    val err = MediaValidator.validateImage(context, path)
    withContext(Dispatchers.IO){
        photoCheckingState.value = false
    }
    if (err != null) {
        // Nothing is logged or opened when path is null.
        path?.let { path ->
            val resolution = ImageSizeHelper.getImageSize(path)
            val bundle = Bundle()
            bundle.putString("Label1", EventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.Old_Photo_Restore))
            // Size is divided by 1,048,576 to give megabytes before bucketing.
            bundle.putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(path) / (1024 * 1024)))
            bundle.putString("Label3", FileUtils.getFileType(path))
            bundle.putString("Label4", "${resolution[0]}x${resolution[1]}")
            bundle.putString("Label7", "picture")
            EventTracker.logEventWithBundle(context, "File_Select", bundle)
            OldPhotoRestoreActivity.Companion.start(context, path)
        }
    }
}
