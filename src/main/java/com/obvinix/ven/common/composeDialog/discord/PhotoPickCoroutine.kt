/*
 * Handles a picked old photo by reading its "path" extra and raising the loading flag on the main
 * thread while the image is validated. It clears the flag afterwards. Only a non-null validation
 * result with a non-null path logs a "File_Select" event and opens the restore screen.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.restore.OldPhotoRestoreActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AiTaskTypes
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.ImageSizeHelper
import unnamed.MediaValidator

internal suspend fun PhotoPickCoroutine(
    result: ActivityResult,
    context: Context,
    loading: MutableState<Boolean>
) {
    // This is null when the result has no intent or no "path" extra, and validation still runs
    // with it.
    val filePath = result.data?.getStringExtra("path")

    withContext(Dispatchers.Main) {
        SetLoadingTrue(loading)
    }

    val checkResult = MediaValidator.validateImage(context, filePath)

    // The flag is cleared before the branch, so it drops on rejection as well as success.
    withContext(Dispatchers.Main) {
        SetLoadingFalse(loading)
    }

    if (checkResult != null && filePath != null) {
        val imageInfo = ImageSizeHelper.getImageSize(filePath)

        val bundle = Bundle()
        bundle.putString("Label1", EventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.Old_Photo_Restore))
        // The size is divided by 1024 twice before range lookup; for example, 3,145,728 becomes 3.
        bundle.putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(filePath) / 1024 / 1024))
        bundle.putString("Label3", FileUtils.getFileName(filePath))
        // The first two entries of the returned size are written as width x height.
        bundle.putString("Label4", "${imageInfo[0]}x${imageInfo[1]}")
        bundle.putString("Label7", "picture")
        EventTracker.logEventWithBundle(context, "File_Select", bundle)

        OldPhotoRestoreActivity.start(context, filePath)
    }
}
