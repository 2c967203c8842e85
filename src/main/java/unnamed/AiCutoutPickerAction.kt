/*
 * Logs a cutout analytics event, then opens the media picker in cutout mode with only the video
 * and download tabs, but only when the media permission check passes without prompting; the result
 * is delivered to the given launcher.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiCutoutPickerAction(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    suspend operator fun invoke() {
        EventTracker.logEvent(context, PermissionType.cutoutEvent())

        if (PermissionChecker.checkPermission(false, true)) {
            withContext(Dispatchers.Main) {
                MediaPickerActivity.start(
                    context,
                    AiModelTypes.AI_Cutout,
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
