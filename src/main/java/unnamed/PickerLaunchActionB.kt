/*
 * Opens the media picker for the image-to-video task on the photo tab, passing the PHOTO ordinal
 * and sending the result to the launcher.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity

fun pickerLaunchActionB(
    context: Context,
    launcher: ManagedActivityResultLauncher<*, *>
) {
    MediaPickerActivity.start(
        context,
        AiTaskTypes.AiModelTypes.AI_ImageToVideo,
        arrayListOf(MediaType2.MediaTab.PHOTO.ordinal),
        launcher
    )
}
