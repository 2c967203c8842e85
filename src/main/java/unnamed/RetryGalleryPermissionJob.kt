/*
 * Runs PermissionChecker.checkPermission(false, true) and, only on true, moves to Dispatchers.Main
 * to call RetryGalleryPickerLaunchJob with the given context and launcher; a false check ends the
 * job with no launch.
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
 * 用于检查权限并启动相册选择器
 * 确保在获得权限后才执行相关操作
 * 
 * @param context 应用上下文，用于启动相册选择器
 * @param launcher 用于启动媒体选择器并处理结果的ActivityResultLauncher
 */
suspend fun RetryGalleryPermissionJob(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // 检查应用是否具有所需权限
    if (PermissionChecker.checkPermission(false, true)) {
        // 切换到主线程启动媒体选择界面
        withContext(Dispatchers.Main) {
            // The launch runs on the main dispatcher whatever dispatcher called this job.
            RetryGalleryPickerLaunchJob(context, launcher)
        }
    }
}
