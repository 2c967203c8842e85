/*
 * Starts the system camera for a new photo or video, depending on the ordinal. Any value other
 * than PHOTO's ordinal takes the video branch. Both branches need a non-null activity to reach its
 * fragment manager, and they launch only when requestCameraPermission on the model returns true. A
 * null model or a refused permission therefore launches nothing. The output URI comes from
 * mediaType, built from the activity and the matching state holder. The result later arrives
 * through the launcher that matches the branch.
 */
package unnamed

import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import android.net.Uri
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.mediapicker.viewModel.MediaPickerViewModel

suspend fun launchCameraCapture(
    mediaTypeOrdinal: Int,
    activity: BaseActivityVBind<*>?,
    model: MediaPickerViewModel?,
    photoLauncher: ActivityResultLauncher<Intent>,
    videoLauncher: ActivityResultLauncher<Intent>,
    mediaType: MediaType2,
    photoUri: MutableState<String>,
    videoUri: MutableState<String>
) {
    if (mediaTypeOrdinal != MediaType2.MediaTab.PHOTO.ordinal) {
        // With no activity there is no fragment manager for the permission request, so the
        // function returns before any intent is built.
        val fm = activity?.supportFragmentManager ?: return
        if (model?.requestCameraPermission(fm) == true) {
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // EXTRA_OUTPUT tells the capture app where to write the recording instead of returning
            // it inline.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaType.createVideoUri(activity, videoUri))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The same camera extra and value are set in both branches.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            videoLauncher.launch(intent)
        }
    } else {
        // The photo branch repeats the activity and permission checks, because each branch must
        // pass them before it builds its own intent.
        val fm = activity?.supportFragmentManager ?: return
        if (model?.requestCameraPermission(fm) == true) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val uri = mediaType.createPhotoUri(activity, photoUri)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            photoLauncher.launch(intent)
        }
    }
}
