/*
 * Handles a watermark-removal pick result by first setting the loading flag on Main. It then
 * either validates a video or scales an image on the calling dispatcher and clears the flag.
 * Finally it starts RemoveWaterActivity with a boolean that records which branch ran.
 */
package com.obvinix.ven.ui.main.ui.home.view

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.removewatermark.RemoveWaterActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ImageUtils
import unnamed.MediaValidator
import unnamed.MediaSourceType

suspend fun OpenRemoveWaterResult(
    result: ActivityResult,
    context: Context,
    showRemoveWaterLoading: MutableState<Boolean>,
    coroutineScope: CoroutineScope
) {
    val p = result.data?.getStringExtra("path")
    // A missing extra defaults to video. If result.data is null, mediaType is null and the image
    // branch runs, where the null path starts nothing.
    val mediaType =
        result.data?.getIntExtra("mediaType", MediaSourceType.VIDEO.ordinal)
    val isonline = result.data?.getBooleanExtra("isonline", false)
    withContext(Dispatchers.Main) {
        ShowRemoveWaterLoading(showRemoveWaterLoading)
    }
    if (mediaType == MediaSourceType.VIDEO.ordinal) {
        val path = MediaValidator.validateVideoForUpload(context, p)
        withContext(Dispatchers.Main) {
            HideRemoveWaterLoadingBeforeSelect(showRemoveWaterLoading)
        }
        path?.let {
            p?.let {
                coroutineScope.launch(Dispatchers.Default) {
                    LogVideoSelect(p, context)
                }
                RemoveWaterActivity.start(context, p, false, isonline ?: false, true, null, null, null, null, null)
            }
        }
    } else {
        val path = p?.let { ImageUtils.scaleImageFile(context, it, 4000, 3840) }
        withContext(Dispatchers.Main) {
            HideRemoveWaterLoading(showRemoveWaterLoading)
        }
        path?.let {
            // The scaled file is passed as both the path and picPath, with true marking an image.
            RemoveWaterActivity.start(context, it, true, isonline ?: false, true, null, null, null, null, it)
        }
    }
}
