/*
 * Handles a media-picker result by reading the path, media type and online flag from its intent,
 * then showing loading on the main thread. Videos are validated and logged before
 * RemoveWaterActivity starts, while images are rescaled first. Each branch calls a loading-off
 * helper before it may return, and the function must run inside a coroutine.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.removewatermark.RemoveWaterActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ImageUtils
import unnamed.MediaSourceType
import unnamed.MediaValidator

suspend fun OpenPickedMedia(
    scope: CoroutineScope,
    result: ActivityResult,
    context: Context,
    loadingBoolean: MutableState<Boolean>
) {
    // 使用 ordinal 来比较类型
    val media = result.data?.getStringExtra("path")
    // A missing extra defaults to VIDEO, but a null intent gives null here, which fails the VIDEO
    // check and falls into the image branch.
    val mediaType = result.data?.getIntExtra("mediaType", MediaSourceType.VIDEO.ordinal)
    val isOnline = result.data?.getBooleanExtra("isonline", false)
    withContext(Dispatchers.Main) {
        SetLoadingTrue(loadingBoolean)
    }
    var selectItem = media
    
    if (mediaType == MediaSourceType.VIDEO.ordinal) {
        // 视频校验
        val checkedVideo = MediaValidator.validateVideoForUpload(context, selectItem)

        withContext(Dispatchers.Main) {
            SetLoadingFalse(loadingBoolean)
        }

        // Loading was already cleared, so an invalid video or a null path returns without starting
        // anything.
        if (checkedVideo == null || selectItem == null) {
            return
        }
        // Logging is fired on Default and not awaited, so it runs alongside the activity start.
        scope.launch(Dispatchers.Default) {
            WaterRemoveLogger(selectItem, context)
        }
        val item2 = selectItem
        RemoveWaterActivity.start(context, item2, false, isOnline ?: false, true, null, null, null, null, null)
    } else {
        // A null path skips scaling, and no activity is started.
        selectItem = selectItem?.let {
            ImageUtils.scaleImageFile(
                context,
                it,
                4000,
                3840
            )
        }

        withContext(Dispatchers.Main) {
            SetLoadingFalse2(loadingBoolean)
        }

        selectItem?.let { item2 ->
            RemoveWaterActivity.start(
                context,
                item2,
                true,
                isOnline ?: false, true, null, null, null, null,
                item2
            )
        }
    }
}
