/*
 * Handles a picture returned to one of the Nano Banana input slots: scales it to at most
 * 2560x2560 while the loading flag is up, rejects it with a warning toast when it is still over
 * 7 MB, otherwise stores it in the slot's image state and logs a File_Select event.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

object FileSelectUtils {
    /** Returns true when the picture was rejected; slot 0, 1 or 2 picks the image state written. */
    suspend fun handleFileSelectResult(
        result: ActivityResult,
        loading: MutableState<Boolean>,
        context: Context,
        store: CategoryStore,
        slot: Int = 0,
    ): Boolean {
        var path = result.data?.getStringExtra("path")
        loading.value = true
        path = path?.let { ImageUtils.scaleImageFile(context, it, 2560, 2560) }
        loading.value = false
        if (FileUtils.getFileSize(path) > 7 * 1024 * 1024) {
            ToastHelper.show(context.getString(StringResources.upload_asset_key04), context, ToastType.WARNING)
            return true
        }
        when (slot) {
            1 -> store.secondImageState
            2 -> store.thirdImageState
            else -> store.firstImageState
        }.value = path ?: ""
        val size = ImageSizeHelper.getImageSize(path)
        EventTracker.logEventWithBundle(context, "File_Select", Bundle().apply {
            putString("Label1", EventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.Nano_Banana))
            putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(path) / (1024 * 1024)))
            putString("Label3", FileUtils.getFileExtension(path))
            putString("Label4", "${size[0]}x${size[1]}")
            putString("Label7", "picture")
        })
        return false
    }
}
