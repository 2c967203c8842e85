package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity

/**
 * 照片选择器启动作业
 * 用于启动媒体选择器以选择照片
 * 配置为只允许选择照片内容
 * 
 * @param context 应用上下文，用于启动照片选择器
 * @param launcher 用于启动照片选择器并处理结果的ActivityResultLauncher
 */
suspend fun RetryPhotoPickerLaunchJob(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // 启动媒体选择器Activity，配置为只选择照片
    MediaPickerActivity.start(
        context, EnhanceConfig.EnhanceType.Nano_Banana,
        mutableListOf(MediaTab.PHOTO.ordinal), launcher
    )
}
