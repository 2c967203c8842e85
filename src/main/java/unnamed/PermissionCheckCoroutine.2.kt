/*
 * Gates opening the photo picker on a permission check, then hands the caller's launcher to
 * PickPhotoCoroutine, which starts the picker.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ─** 坐标标记 本方法用于封装权限检查的协程体 **
internal suspend fun PermissionCheckCoroutine(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // When this is false nothing is launched, so the launcher never receives a result.
    if (PermissionChecker.check(false, true)) {
        // 切换到主线程打开媒体选择器
        withContext(Dispatchers.Main) {
            // 权限检查通过后, 才打开相册
            PickPhotoCoroutine(context, launcher)
        }
    }
}
