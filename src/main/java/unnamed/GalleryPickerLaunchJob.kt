package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity

/**
 * 相册选择器启动作业
 * 用于启动媒体选择器以选择相册中的媒体文件
 * 配置为显示照片选择界面
 * 
 * @param context 应用上下文，用于启动媒体选择器
 * @param launcher 用于启动媒体选择器并处理结果的ActivityResultLauncher
 */
suspend fun GalleryPickerLaunchJob(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // 启动媒体选择器Activity，配置为照片选择模式
    MediaPickerActivity.start(
        context, EnhanceConfig.EnhanceType.Nano_Banana,
        mutableListOf(MediaTab.PHOTO.ordinal), launcher
    )
}
