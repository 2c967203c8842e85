package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity

// ─** 坐标标记 本方法用于封装打开图片选择器的协程体 **
internal suspend fun PickPhotoCoroutine(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    // 只显示图片页的媒体选择器
    MediaPickerActivity.start(
        context,
        AiModelTypes.AI_ImageToVideo,
        arrayListOf(MediaTab.PHOTO.ordinal),
        launcher
    )
}
