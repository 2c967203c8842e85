/*
 * Opens the media picker for the image-to-video task, limited to the photo tab by its ordinal, and
 * reports back through the launcher.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity

fun pickerLaunchActionC(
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
