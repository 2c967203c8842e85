/*
 * Handles a picked file for background removal, validating it as a video while the loading flag is
 * raised on the main thread. On a non-null result with a path, it starts metadata logging in the
 * given scope and opens the removal screen.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.removebg.RemoveBgActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.MediaValidator

internal suspend fun RemoveBgPickCoroutine(
    result: ActivityResult,
    context: Context,
    loading: MutableState<Boolean>,
    scope: CoroutineScope
) {
    val filePath = result.data?.getStringExtra("path")

    withContext(Dispatchers.Main) {
        SetLoadingTrue(loading)
    }

    val checkResult = MediaValidator.validateVideo(context, filePath)

    withContext(Dispatchers.Main) {
        SetLoadingFalse(loading)
    }

    if (checkResult != null && filePath != null) {
        // launch returns at once, so the screen opens without waiting for the metadata read or the
        // event.
        scope.launch(Dispatchers.Default) {
            VideoSelectLogger(filePath, context)
        }
        RemoveBgActivity.start(context, filePath)
    }
}
