/*
 * Runs PermissionChecker.checkPermission(false, true) and, only when it returns true, switches to
 * Dispatchers.Main and calls PhotoPickerLaunchJob with the same context and launcher; on false it
 * returns silently.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import android.content.Intent
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 媒体选择器权限检查作业
 * 确保在具有必要权限时才执行媒体选择器操作
 *
 * @param context 应用上下文，用于启动媒体选择器
 * @param launcher 界面结果启动器，用于启动媒体选择界面并处理结果
 */
suspend fun PhotoPickerPermissionJob(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // 检查应用权限，通过后才启动媒体选择器
    if (PermissionChecker.checkPermission(
            false,
            true
        )
    ) {
        // 切换到主线程启动媒体选择界面
        withContext(Dispatchers.Main) {
            // Launching inside withContext lets callers run this job on any dispatcher.
            PhotoPickerLaunchJob(context, launcher)
        }
    }
}
