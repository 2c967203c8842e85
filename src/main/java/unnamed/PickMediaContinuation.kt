/*
 * Ends the restore flow by opening the media picker for the Old_Photo_Restore model. It passes the
 * PHOTO tab ordinal through arrayListOf and the launcher, whose result type is a nullable Uri.
 */
package unnamed

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity

import kotlinx.coroutines.CoroutineScope

class PickMediaContinuation(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
) {
    suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        MediaPickerActivity.start(
            context,
            AiTaskTypes.AiModelTypes.Old_Photo_Restore,
            arrayListOf(MediaType2.MediaTab.PHOTO.ordinal),
            launcher
        )
    }
}
