/*
 * Logs a first-open event for watermark removal and checks image permission. If the check passes,
 * it opens the media picker on the main thread with the photo, video and download tabs, and the
 * result returns through the launcher.
 */
package com.obvinix.ven.ui.main.ui.home.view

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AiTaskTypes
import unnamed.EventTracker
import unnamed.MediaType2
import unnamed.PermissionChecker
import unnamed.PermissionType

suspend fun requestMediaPicker(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    EventTracker.logFirstOpenEvent(context, PermissionType.watermarkRemove())

    // When the check returns false, the function returns without opening anything, so the launcher
    // receives no result.
    if (PermissionChecker.checkPermission(
            false,
            true,
        )
    ) {
        withContext(Dispatchers.Main) {
            MediaPickerActivity.start(
                context,
                AiTaskTypes.AiModelTypes.AI_Water_Remove,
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
