/*
 * Logs a first-open event under the feature key, then checks permissions. Only when the check
 * passes does it run the picker step inside withContext(Dispatchers.Main).
 */
package unnamed

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class RestorePermissionContinuation(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
) {
    suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        EventTracker.logFirstOpenEvent(context, PermissionType.getFeatureKey())
        // A failed check ends the flow with nothing more shown or logged here.
        if (PermissionChecker.checkPermission(false, true)) {
            withContext(Dispatchers.Main) {
                PickMediaContinuation(context, launcher)(this)
            }
        }
    }
}
