/*
 * Opens the media picker for the AI-human template tool with only the photo tab, and the result
 * comes back through the supplied launcher.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import unnamed.AiHumanTypes
import unnamed.MediaTab

class LaunchPhotoPickerDirect(
    private val context: Context,
    private val launcher: ActivityResultLauncher<Intent>
) {
    operator fun invoke() {
        // The tab id is the enum ordinal, so it follows the declaration order of
        // MediaTab.
        MediaPickerActivity.start(
            context,
            AiHumanTypes.AiToolOption.Ai_Human_Temple,
            arrayListOf(MediaTab.PHOTO.ordinal),
            launcher
        )
    }
}
