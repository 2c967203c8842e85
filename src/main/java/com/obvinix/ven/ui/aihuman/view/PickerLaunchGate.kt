/*
 * Starts the photo picker only when the flag check passes, and switches to the main thread for the
 * launch so it can be called from any dispatcher.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.FlagManager

class PickerLaunchGate(
    private val context: Context,
    private val launcher: ActivityResultLauncher<Intent>
) {
    suspend operator fun invoke() {
        val permissionGranted = FlagManager.checkPermission(false, true)
        if (!permissionGranted) return

        withContext(Dispatchers.Main) {
            LaunchPhotoPickerSuspend(context, launcher)()
        }
    }
}
