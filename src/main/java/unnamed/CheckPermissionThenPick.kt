/*
 * Checks write storage permission and, only when it is granted, opens the media picker on the main
 * thread limited to the photo tab. The result comes back through the given launcher.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CheckPermissionThenPick(
    context: Context,
    launcher: ManagedActivityResultLauncher<*, *>
) {
    // If permission is refused, nothing opens and no result is delivered.
    if (PermissionChecker.checkPermission(false, true)) {
        // Open the photo picker on the main thread once permission is granted
        withContext(Dispatchers.Main) {
            MediaPickerActivity.start(
                context,
                AiModelTypes.OTHER,
                arrayListOf(
                    MediaTab.PHOTO.ordinal
                ),
                launcher
            )
        }
    }
}
