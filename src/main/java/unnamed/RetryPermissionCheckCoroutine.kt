/*
 * Works the same way as the first-attempt gate: when PermissionChecker.check(false, true) passes,
 * it calls RetryPickPhotoCoroutine, which opens the photo-only picker.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ─** 坐标标记 本方法用于封装权限检查的协程体 **
internal suspend fun RetryPermissionCheckCoroutine(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // A false result ends the call without any picker or result.
    if (PermissionChecker.check(false, true)) {
        //- 切换到主线程打开媒体选择器
        withContext(Dispatchers.Main) {
            RetryPickPhotoCoroutine(context, launcher)
        }
    }
}
