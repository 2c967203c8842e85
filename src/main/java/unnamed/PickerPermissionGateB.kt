/*
 * Launches the photo picker through pickerLaunchActionB only when the image permission check
 * passes; otherwise it returns silently.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun pickerPermissionGateB(
    context: Context,
    launcher: ManagedActivityResultLauncher<*, *>,
) {
    if (PermissionChecker.checkPermission(false, true)) {
        // The launch runs on the main dispatcher, since the caller's coroutine may be on another
        // thread.
        withContext(Dispatchers.Main) {
            pickerLaunchActionB(context, launcher)
        }
    }
}
