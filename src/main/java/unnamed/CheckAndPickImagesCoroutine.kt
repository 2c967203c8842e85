/*
 * The feedback form's image picking: once storage may be read, opens MediaPickerActivity on its
 * photo tab on the main thread with the caller's launcher. Nothing opens when the check fails.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkAndPickImages(
    context: Context, launcher: ManagedActivityResultLauncher<*, *>
) {
    if (PermissionChecker.check(false, true)) {
        withContext(Dispatchers.Main) {
            MediaPickerActivity.start(context, AiToolOption.OTHER, arrayListOf(MediaTab.PHOTO.ordinal), launcher)
        }
    }
}
