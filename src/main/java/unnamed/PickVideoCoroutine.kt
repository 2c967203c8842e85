/*
 * Opens MediaPickerActivity with only the video tab's ordinal in its tab list and hands over the
 * caller's launcher.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity

fun pickVideo(
    context: Context, launcher: ManagedActivityResultLauncher<*, *>
) {
    MediaPickerActivity.start(
        context, AiToolOption.OTHER,
        arrayListOf(MediaTab.VIDEO.ordinal),
        launcher
    )
}
