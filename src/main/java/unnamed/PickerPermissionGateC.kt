/*
 * Launches the photo picker through pickerLaunchActionC only when the image permission check
 * passes; otherwise it does nothing.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun pickerPermissionGateC(
    context: Context,
    launcher: ManagedActivityResultLauncher<*, *>,
) {
    if (PermissionChecker.checkPermission(false, true)) {
        // The launch is switched onto the main dispatcher before the picker activity starts.
        withContext(Dispatchers.Main) {
            pickerLaunchActionC(context, launcher)
        }
    }
}
