/*
 * Checks PermissionChecker.checkPermission(false, true) and, only when it returns true, hops to
 * Dispatchers.Main to call RetryPhotoPickerLaunchJob with the given context and launcher; a false
 * result launches nothing.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 媒体选择器权限检查作业
 * 用于在启动媒体选择器前确保应用具有必要的权限
 * 权限检查通过后在主线程上启动选择器
 * 
 * @param context 应用上下文，用于启动选择器
 * @param launcher 用于启动媒体选择器并处理结果的ActivityResultLauncher
 */
suspend fun RetryPhotoPickerPermissionJob(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // 检查应用是否具有所需权限
    if (PermissionChecker.checkPermission(false, true)) {
        // 切换到主线程启动媒体选择界面
        withContext(Dispatchers.Main) {
            // The main dispatcher is entered only for the launch, after the permission check has
            // finished.
            RetryPhotoPickerLaunchJob(context, launcher)
        }
    }
}
