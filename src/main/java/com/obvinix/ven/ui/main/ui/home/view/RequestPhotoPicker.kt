/*
 * Logs a first-open event for photo restoration and checks image permission. If the check passes,
 * it opens the media picker on the main thread, showing only the photo tab, for the
 * old-photo-restore task. The result comes back through the supplied launcher.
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

suspend fun requestPhotoPicker(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // The event is logged before the permission check, so it is recorded even when the picker
    // never opens.
    EventTracker.logFirstOpenEvent(context, PermissionType.photoRestore())
    if (PermissionChecker.checkPermission(false, true)) {
        // The activity is started on the main dispatcher because this suspend function may be
        // called from another dispatcher.
        withContext(Dispatchers.Main) {
            MediaPickerActivity.start(
                context,
                AiTaskTypes.AiModelTypes.Old_Photo_Restore,
                arrayListOf(MediaType2.MediaTab.PHOTO.ordinal),
                launcher
            )
        }
    }
}
