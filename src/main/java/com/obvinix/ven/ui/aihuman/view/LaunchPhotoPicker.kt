/*
 * Starts MediaPickerActivity for Ai_Human_Custom, limited to photos, and delivers the result to
 * the launcher. The PHOTO ordinal is what gets sent, so reordering that enum changes the value.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import unnamed.AiTaskTypes.AiModelTypes
import unnamed.MediaType2.MediaTab.PHOTO

suspend fun LaunchPhotoPicker(
    context: Context,
    launcher: ActivityResultLauncher<Intent>
) {
    MediaPickerActivity.start(
        context,
        AiModelTypes.Ai_Human_Custom,
        arrayListOf(PHOTO.ordinal),
        launcher
    )
}
