package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 媒体权限检查作业
 *
 * 检查权限，通过后在主线程上启动媒体选择流程
 *
 * @param context 应用上下文，用于启动媒体选择
 * @param launcher 用于处理媒体选择结果的启动器实例
 */
suspend fun MediaPermissionJob(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // 检查应用是否具有所需权限
    if (PermissionChecker.checkPermission(false, true)) {
        // 切换到主线程执行媒体选择操作
        withContext(Dispatchers.Main) {
            // 权限检查通过后，启动媒体选择器
            MediaPickerLaunchJob(context, launcher)
        }
    }
}
