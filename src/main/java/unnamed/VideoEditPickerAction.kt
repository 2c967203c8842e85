/*
 * Opens the media picker in video-edit mode with the video and download tabs, but only when the
 * media permission check passes; the picker's result returns through the given launcher.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoEditPickerAction(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    suspend operator fun invoke() {
        // Unlike the other picker actions, this one logs no analytics event before the check.
        if (PermissionChecker.checkPermission(false, true)) {
            // Switches to the main dispatcher before starting the activity.
            withContext(Dispatchers.Main) {
                MediaPickerActivity.start(
                    context,
                    AiModelTypes.Video_Edit,
                    arrayListOf(
                        MediaType2.MediaTab.VIDEO.ordinal,
                        MediaType2.MediaTab.DOWNLOAD.ordinal
                    ),
                    launcher
                )
            }
        }
    }
}
