/*
 * This is the retry version of the fallback gate; it calls RetryPickPhotoFallbackCoroutine on the
 * main dispatcher once PermissionChecker.check(false, true) passes.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ─** 坐标标记 本方法用于封装权限检查的协程体 **
internal suspend fun RetryPermissionFallbackCoroutine(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // If the check fails, the launcher receives nothing.
    if (PermissionChecker.check(false, true)) {
        // 切换到主线程打开媒体选择器
        withContext(Dispatchers.Main) {
            // 权限检查通过后, 才打开相册
            RetryPickPhotoFallbackCoroutine(context, launcher)
        }
    }
}
