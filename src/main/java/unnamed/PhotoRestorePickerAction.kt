/*
 * Opens the media picker for old-photo restoration, limited to the photo tab. It logs an analytics
 * event, checks the media permission without requesting it, and starts the picker only if the
 * check passes; the picked result comes back through the given launcher.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoRestorePickerAction(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    suspend operator fun invoke() {
        EventTracker.logEvent(context, PermissionType.photoRestoreEvent())

        // When the check returns false, nothing further happens here.
        if (PermissionChecker.checkPermission(false, true)) {
            withContext(Dispatchers.Main) {
                MediaPickerActivity.start(
                    context,
                    AiModelTypes.Old_Photo_Restore,
                    arrayListOf(MediaType2.MediaTab.PHOTO.ordinal),
                    launcher
                )
            }
        }
    }
}
