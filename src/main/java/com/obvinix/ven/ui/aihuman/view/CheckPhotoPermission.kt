/*
 * Opens the picker through LaunchPhotoPicker on the main thread, only when
 * PermissionChecker.checkPermission(false, true) returns true. Otherwise it returns without doing
 * anything.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.PermissionChecker

suspend fun CheckPhotoPermission(
    context: Context,
    launcher: ActivityResultLauncher<Intent>
) {
    if (PermissionChecker.checkPermission(false, true)) {
        withContext(Dispatchers.Main) {
            LaunchPhotoPicker(context, launcher)
        }
    }
}
