/*
 * Opens the media picker for the Old_Photo_Restore model, limited to the photo tab, whose ordinal
 * goes in a one-element list; the picked result comes back through the supplied launcher.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import unnamed.AiTaskTypes
import unnamed.MediaType2

suspend fun LaunchMediaPicker(context: Context, mediaLauncher: ManagedActivityResultLauncher<*, *>) {
    MediaPickerActivity.Companion.start(
        context,
        AiTaskTypes.AiModelTypes.Old_Photo_Restore,
        arrayListOf(MediaType2.MediaTab.PHOTO.ordinal),
        mediaLauncher
    )
}
