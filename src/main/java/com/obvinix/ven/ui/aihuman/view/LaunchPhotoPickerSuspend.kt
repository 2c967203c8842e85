package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import unnamed.AiHumanTypes
import unnamed.MediaTab

class LaunchPhotoPickerSuspend(
    private val context: Context,
    private val launcher: ActivityResultLauncher<Intent>
) {
    operator fun invoke() {
        // Opens the media picker for the AI-human template tool with only the photo tab, and the
        // result returns through the caller's launcher. The tab is passed by its enum ordinal, so
        // reordering MediaTab changes which tab opens.
        MediaPickerActivity.start(
            context,
            AiHumanTypes.AiToolOption.Ai_Human_Temple,
            arrayListOf(MediaTab.PHOTO.ordinal),
            launcher
        )
    }
}
