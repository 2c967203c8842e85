/*
 * Starts the media picker for the image-to-video task with only the photo tab, passed by ordinal,
 * and returns its result through the launcher.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity

fun pickerLaunchActionD(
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
