/*
 * Starts MediaPickerActivity for the image-to-video model with only the photo tab, and sends its
 * result back through the given launcher.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity

// ─** 坐标标记 本方法用于封装打开图片选择器的协程体 **
internal suspend fun RetryPickPhotoCoroutine(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    // The tab list holds the enum ordinal, so reordering MediaTab changes which tab gets selected.
    MediaPickerActivity.start(
        context,
        AiModelTypes.AI_ImageToVideo,
        arrayListOf(MediaTab.PHOTO.ordinal),
        launcher
    )
}
