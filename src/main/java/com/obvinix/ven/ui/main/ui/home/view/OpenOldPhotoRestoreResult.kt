/*
 * Handles an old-photo pick result: it sets the loading flag on Main, validates the path extra on
 * the calling dispatcher, and clears the flag whatever the outcome. On success it logs the
 * selection on Default and starts restoration.
 */
package com.obvinix.ven.ui.main.ui.home.view

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.restore.OldPhotoRestoreActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.MediaValidator

suspend fun OpenOldPhotoRestoreResult(
    result: ActivityResult,
    context: Context,
    showOldPhotoLoading: MutableState<Boolean>,
    coroutineScope: CoroutineScope
) {
    val p = result.data?.getStringExtra("path")
    withContext(Dispatchers.Main) {
        setStateTrue(showOldPhotoLoading)
    }
    val path = MediaValidator.validateImage(context, p)
    withContext(Dispatchers.Main) {
        HideOldPhotoLoading(showOldPhotoLoading)
    }
    // Both values must be non-null, and the raw extra path is the one that gets logged and opened.
    path?.let {
        p?.let {
            coroutineScope.launch(Dispatchers.Default) {
                LogOldPhotoSelect(p, context)
            }
            OldPhotoRestoreActivity.start(context, p)
        }
    }
}
