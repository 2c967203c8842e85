/*
 * Checks the media permission and opens the photo picker on the main thread only when it is
 * granted; otherwise it returns without opening a picker or giving feedback.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.PermissionChecker

suspend fun RequestMediaPermissionThenPick(context: Context, mediaLauncher: ManagedActivityResultLauncher<*, *>) {
    val mediaPermissionGranted = PermissionChecker.checkPermission(false, true)
    if (mediaPermissionGranted) {
        withContext(Dispatchers.Main) {
            LaunchMediaPicker(context, mediaLauncher)
        }
    }
}
