/*
 * Handles the picker result like ProcessPickedImageCoroutine, but writes the scaled path to the
 * view model's outputPath instead of inputPath; it still toggles state around scaling and logs
 * File_Select.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

// ─** 坐标标记 本方法用于标识[协程体]处理返回回来可能未经处理的图片的方法 **
internal suspend fun ProcessPickedImageFallbackCoroutine(
    result: ActivityResult,
    state: MutableState<Boolean>,
    viewModel: ImageToVideoViewModel,
    context: Context,
) {
    var filePath: String?
    result.data?.getStringExtra(//- 可能存在异常1：未传字段
        "path"
    ).apply {
        filePath = this
        // state is raised before scaling and cleared after it, so a null path flips it to true and
        // then straight back to false.
        state.value = true
        filePath?.let {
            // 缩放图片，最大2560x2560
            filePath =  ImageUtils.scaleImageFile(context, it, 2560, 2560)
        }
        state.value = false
        viewModel.outputPath.value =
            filePath ?: "" //- 可能存在异常2：传递参数错误
        // 1048576字节为1MB
        val selectedPath = filePath ?: return@apply
        val imageSize = ImageSizeHelper.getImageSize(selectedPath) // 获取图片尺寸
        // Width and height become the Label4 text; for example, 1920 and 1080 give 1920x1080.
        val imageSize2f = "${imageSize[0]}x${imageSize[1]}"
        val param = Bundle().apply {
            putString("Label1", EventTracker.getEnhanceTypeName(AiModelTypes.AI_ImageToVideo))
            putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(selectedPath) / 1048576))
            putString("Label3", FileUtils.getFileName(selectedPath))
            putString("Label4", imageSize2f)
            putString("Label7", "picture")
        }
        EventTracker.logEventWithBundle(context, "File_Select", param)
    }
}
