/*
 * Calls PermissionChecker.checkPermission(false, true) and, only if it returns true, switches to
 * Dispatchers.Main and runs GalleryPickerLaunchJob with the same context and launcher; otherwise
 * the job ends without launching.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 相册权限检查作业
 * 用于在需要访问相册前确保应用具有必要的权限
 * 权限检查通过后在主线程上启动相册选择器
 * 
 * @param context 应用上下文，用于启动相册选择器
 * @param launcher 用于启动媒体选择器并处理结果的ActivityResultLauncher
 */
suspend fun GalleryPermissionJob(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // 检查应用是否具有所需权限
    if (PermissionChecker.checkPermission(false, true)) {
        // 切换到主线程启动媒体选择界面
        withContext(Dispatchers.Main) {
            // withContext suspends until the launch call returns, then the job completes.
            GalleryPickerLaunchJob(context, launcher)
        }
    }
}
