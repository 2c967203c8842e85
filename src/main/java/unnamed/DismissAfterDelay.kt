/*
 * After the tips button is pressed, this may open the media picker on the main thread with only
 * the photo tab, then waits one second and hides the sheet through the shared flag. It is a
 * suspend function and must be called from a coroutine.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun DismissAfterDelay(
    isShow: MutableState<Boolean>,
    context: Context,
    resultLauncher: ActivityResultLauncher<Intent>,
) {
    // The picker opens only when this check returns true; otherwise the function only waits and
    // hides.
    if (FlagManager.check(false, true)) {
        withContext(Dispatchers.Main) {
            LaunchMediaPicker(context, resultLauncher)
        }
    }
    // The delay and hide always run, so the sheet closes one second after the picker starts.
    delay(1000L)
    isShow.value = false
}

private fun LaunchMediaPicker(
    context: Context,
    resultLauncher: ActivityResultLauncher<Intent>,
) {
    // The tab list holds a single ordinal, PHOTO, and results return through the caller's
    // launcher.
    MediaPickerActivity.start(
        context,
        PickerSource.Type.AI_ImageToVideo,
        arrayListOf(
            MediaType2.MediaTab.PHOTO.ordinal,
        ),
        resultLauncher
    )
}
