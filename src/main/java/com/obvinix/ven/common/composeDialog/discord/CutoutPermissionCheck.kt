/*
 * Opens the media picker for the AI_Cutout model, limited to the video and download tabs, only
 * when PermissionChecker.check(false, true) returns true; otherwise nothing is launched. The
 * picker's result comes back through the caller's launcher.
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

suspend fun cutoutPermissionCheck(
    context: Context, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    if (PermissionChecker.check(false, true)) {
        // The activity start is switched onto the main dispatcher, whatever dispatcher the suspend
        // caller runs on.
        withContext(Dispatchers.Main) {
            MediaPickerActivity.start(
                context,
                AiModelTypes.AI_Cutout,
                arrayListOf(
                    MediaType2.MediaTab.VIDEO.ordinal,
                    MediaType2.MediaTab.DOWNLOAD.ordinal
                ),
                launcher,
            )
        }
    }
}
