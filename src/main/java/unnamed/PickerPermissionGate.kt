/*
 * Launches the photo picker only when the image permission check passes, switching to the main
 * dispatcher for the launch; otherwise it returns without doing anything.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun pickerPermissionGate(
    context: Context,
    launcher: ManagedActivityResultLauncher<*, *>,
) {
    if (PermissionChecker.checkPermission(false, true)) {
        // Starting the picker activity is done on the main thread, whatever dispatcher this
        // function was called from.
        withContext(Dispatchers.Main) {
            pickerLaunchAction(context, launcher)
        }
    }
}
