/*
 * This is the fallback copy of the permission gate: when PermissionChecker.check(false, true)
 * returns true, it switches to the main dispatcher and calls PickPhotoFallbackCoroutine to open
 * the photo-only picker.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ─** 坐标标记 本方法用于封装权限检查的协程体 **
internal suspend fun PermissionFallbackCoroutine(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
    ) {
        // Otherwise it returns without opening a picker or producing a result.
        if (PermissionChecker.check(false, true)) {
            // 切换到主线程打开媒体选择器
            withContext(Dispatchers.Main) {
                // 权限检查通过后, 才打开相册
                PickPhotoFallbackCoroutine(context, launcher)
            }
        }
    }
