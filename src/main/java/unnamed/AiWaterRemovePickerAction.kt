/*
 * Opens the media picker for watermark removal with the photo, video and download tabs. It logs an
 * analytics event first and starts the picker only if the media permission check passes; the
 * picked result comes back through the supplied launcher.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiWaterRemovePickerAction(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    suspend operator fun invoke() {
        EventTracker.logEvent(context, PermissionType.waterRemoveEvent())

        if (PermissionChecker.checkPermission(false, true)) {
            // The picker is started on the main dispatcher, so the launch runs on the UI thread
            // whatever dispatcher the caller uses.
            withContext(Dispatchers.Main) {
                MediaPickerActivity.start(
                    context,
                    AiModelTypes.AI_Water_Remove,
                    arrayListOf(
                        MediaType2.MediaTab.PHOTO.ordinal,
                        MediaType2.MediaTab.VIDEO.ordinal,
                        MediaType2.MediaTab.DOWNLOAD.ordinal
                    ),
                    launcher
                )
            }
        }
    }
}
