/*
 * Opens the video picker only when PermissionChecker.check returns true; on false, nothing happens.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 权限检查通过后在主线程打开视频挑选
suspend fun checkAndPickVideo(
    context: Context, launcher: ManagedActivityResultLauncher<*, *>
) {
    if (PermissionChecker.check(false, true)) {
        // Callers run this on Dispatchers.Default, so the picker launch is moved to the main
        // thread.
        withContext(Dispatchers.Main) { pickVideo(context, launcher) }
    }
}
