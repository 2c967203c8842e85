/*
 * Opens the photo-only media picker for the Nano_Banana model type, but only when the permission
 * check passes; the picker's result comes back through the given launcher. PermissionCheckCoroutine
 * gates the template photo picker the same way, handing the launcher to PickPhotoCoroutine.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//权限检查协程
suspend fun permissionCheckCoroutine(context: Context, launcher: ManagedActivityResultLauncher<Intent?, ActivityResult?>) {
    if (PermissionChecker.checkPermission(false, true)) {
        // The picker is started on the main dispatcher, whatever dispatcher this coroutine runs
        // on.
        withContext(Dispatchers.Main) {
            MediaPickerActivity.start(
                context,
                AiTaskTypes.AiModelTypes.Nano_Banana,
                 arrayListOf<Int?>(MediaTab.PHOTO.ordinal),
                launcher
            )
        }



    }


}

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
