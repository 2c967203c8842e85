package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity

/**
 * 媒体选择器启动作业
 * 负责启动专用的媒体选择界面，配置为只显示图片内容
 *
 * 业务流程：
 * 1. 使用MediaPickerActivity的伴生对象方法启动媒体选择器
 * 2. 传递应用上下文、处理类型、媒体类型列表和界面结果启动器
 * 3. 媒体类型列表中只包含图片（MediaTab.PHOTO）
 *
 * @param context 应用上下文，用于启动Activity
 * @param launcher 界面结果启动器，用于处理媒体选择结果
 */
suspend fun PhotoPickerLaunchJob(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // 使用MediaPickerActivity启动媒体选择器，配置为只显示图片内容
    MediaPickerActivity.start(
        context, EnhanceConfig.EnhanceType.Nano_Banana,
        mutableListOf(MediaTab.PHOTO.ordinal), launcher
    )
}
