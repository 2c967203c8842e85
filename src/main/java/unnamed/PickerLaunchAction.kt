/*
 * Opens the media picker for the image-to-video task, limited to the photo tab, and delivers its
 * result to the given launcher.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity

fun pickerLaunchAction(
    context: Context,
    launcher: ManagedActivityResultLauncher<*, *>
) {
    // The tab list holds the enum ordinal, so reordering MediaTab changes the value passed.
    MediaPickerActivity.start(
        context,
        AiTaskTypes.AiModelTypes.AI_ImageToVideo,
        arrayListOf(MediaType2.MediaTab.PHOTO.ordinal),
        launcher
    )
}
