/*
 * Opens the system picker for a photo or a video through the caller's result launcher, once the
 * app may read the device's media.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

object FileOpenUtil {
    /** The system picker grants each picked item from Android 13 on; before, storage read access is needed. */
    fun gainAccessForSdCard(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    fun openPhotoMedia(context: Context, launcher: ActivityResultLauncher<Intent>, single: Boolean) =
        open(context, launcher, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*", single)

    fun openVideoMedia(context: Context, launcher: ActivityResultLauncher<Intent>, single: Boolean) =
        open(context, launcher, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*", single)

    private fun open(context: Context, launcher: ActivityResultLauncher<Intent>, uri: android.net.Uri, type: String, single: Boolean) {
        val intent = Intent(Intent.ACTION_PICK).setDataAndType(uri, type)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single)
        ContextCompat.getMainExecutor(context).execute { launcher.launch(intent) }
    }
}
