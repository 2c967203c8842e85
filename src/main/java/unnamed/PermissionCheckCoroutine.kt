/*
 * Opens the photo-only media picker for the Nano_Banana model type, but only when the permission
 * check passes; the picker's result comes back through the given launcher.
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
