/*
 * Starts the media picker for AI_Water_Remove after PermissionChecker.check(false, true) succeeds,
 * offering download, photo and video tabs in that order; if the check fails the function does
 * nothing. The launch runs inside withContext(Dispatchers.Main), and the chosen media returns via
 * the caller's launcher.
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

suspend fun waterRemoveAllPermissionCheck(
    context: Context, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    if (PermissionChecker.check(false, true)) {
        withContext(Dispatchers.Main) {
            MediaPickerActivity.start(
                context,
                AiModelTypes.AI_Water_Remove,
                arrayListOf(
                    MediaType2.MediaTab.DOWNLOAD.ordinal,
                    MediaType2.MediaTab.PHOTO.ordinal,
                    MediaType2.MediaTab.VIDEO.ordinal
                ),
                launcher
            )
        }
    }
}
