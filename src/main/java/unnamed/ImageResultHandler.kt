/*
 * Handles the image picked in the media picker. The returned path is scaled down and rejected with
 * a warning toast if it is still over 7 MB. Otherwise it is stored in the view model's pathState
 * and logged as a File_Select event.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

//选择的图片的结果
 suspend fun imageResultHandler(it: ActivityResult, isLoading: MutableState<Boolean>, context: Context, viewModel: CategoryStore){

        var path = it.data?.getStringExtra("path")
        // The loading flag stays true only while the image is being scaled.
        isLoading.value = true
        // Both sides are capped at 2560 pixels; a null path skips scaling and stays null.
        path = path?.let { p -> AppImageUtils.scaleImageFile(context, p, 2560, 2560) }

        isLoading.value = false

        // The limit is 7 * 1024 * 1024 = 7,340,032 bytes; larger files return early, so pathState
        // and the event log are left untouched.
        if (AppFileUtils.getFileSize(path) > 7 * 1024 * 1024) {
            val str = context.getString(StringResources.upload_asset_key04)
            ToastHelper.show(str, context, ToastType.WARNING)
            return
        }
        // With no path, the stored path is kept and nothing is logged.
        if (path == null) return
        viewModel.firstImageState.value = path ?: ""
        val imgSize = ImageSizeHelper.getImageSize(path)
        //埋点
        EventTracker.run {
            val bundle = Bundle()
            bundle.putString("Label1", EventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.Nano_Banana))
            // The byte count is divided by 1024 * 1024 so the size range is looked up in
            // megabytes.
            bundle.putString("Label2", EventTracker.getFileSizeRange(AppFileUtils.getFileSize(path) / (1024 * 1024)))
            bundle.putString("Label3", AppFileUtils.getFileName(path))
            bundle.putString("Label4", "${imgSize[0]}x${imgSize[1]}")
            bundle.putString("Label7", "picture")
            logEventWithBundle(context, "File_Select", bundle)
        }
    }
