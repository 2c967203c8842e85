/*
 * Starts MediaPickerActivity through the given launcher, passing the context, an enhance type and
 * a one-element list of tab ordinals holding only the PHOTO tab.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity

/**
 * 媒体选择器启动作业
 * 负责启动应用的媒体选择Activity，配置选择器显示图片内容
 *
 * @param context 应用上下文，用于启动Activity
 * @param launcher 用于接收媒体选择结果的启动器实例
 */
suspend fun MediaPickerLaunchJob(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // Tabs travel as ordinals, so reordering MediaTab changes what is sent.
    MediaPickerActivity.start(
        context, EnhanceConfig.EnhanceType.Nano_Banana,
        mutableListOf(MediaTab.PHOTO.ordinal), launcher
    )
}
