/*
 * Launches the media picker for the AI_Water_Remove model with photo, video and download tabs, but
 * only when PermissionChecker.check(false, true) returns true; otherwise it returns without
 * effect. The start call runs on the main dispatcher, and results flow back to the supplied
 * launcher.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AiTaskTypes.AiModelTypes
import unnamed.MediaType2
import unnamed.PermissionChecker

suspend fun waterRemovePermissionCheck(
    context: Context, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    if (PermissionChecker.check(false, true)) {
        withContext(Dispatchers.Main) {
            MediaPickerActivity.start(
                context,
                AiModelTypes.AI_Water_Remove,
                arrayListOf(
                    MediaType2.MediaTab.PHOTO.ordinal,
                    MediaType2.MediaTab.VIDEO.ordinal,
                    MediaType2.MediaTab.DOWNLOAD.ordinal
                ),
                launcher
            )
        }
    }
}
