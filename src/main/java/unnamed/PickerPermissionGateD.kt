/*
 * Launches the photo picker through pickerLaunchActionD only when the image permission check
 * passes; otherwise it returns with no effect.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun pickerPermissionGateD(
    context: Context,
    launcher: ManagedActivityResultLauncher<*, *>,
) {
    if (PermissionChecker.checkPermission(false, true)) {
        // The picker activity is started on the main dispatcher, whatever thread the caller is on.
        withContext(Dispatchers.Main) {
            pickerLaunchActionD(context, launcher)
        }
    }
}
