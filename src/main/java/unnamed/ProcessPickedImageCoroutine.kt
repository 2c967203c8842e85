/*
 * Takes the picker's result, scales the chosen image, stores its path in the view model's
 * inputPath and logs a File_Select event that describes the file; state is true only while scaling
 * runs.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

// ─** 坐标标记 本方法用于标识[协程体]处理返回回来可能未经处理的图片的方法 **
internal suspend fun ProcessPickedImageCoroutine(
    result: ActivityResult,
    state: MutableState<Boolean>,
    viewModel: ImageToVideoViewModel,
    context: Context,
) {
    var filePath: String?
    result.data?.getStringExtra(//- 可能存在异常1：未传字段
        "path"
    ).apply {
        // apply also runs when data or the extra is null, so this may be null here.
        filePath = this
        state.value = true
        filePath?.let {
            // 缩放图片，最大2560x2560
            filePath =
                ImageUtils.scaleImageFile(context, it, 2560, 2560)
        }
        state.value = false
        // A missing path is stored as an empty string.
        viewModel.inputPath.value =
            filePath ?: "" //- 可能存在异常2：传递参数错误
        // 1048576字节为1MB
        val selectedPath = filePath ?: return@apply
        val imageSize = ImageSizeHelper.getImageSize(selectedPath) // 获取图片尺寸
        val imageSize2f = "${imageSize[0]}x${imageSize[1]}"
        val param = Bundle().apply {
            putString("Label1", EventTracker.getEnhanceTypeName(AiModelTypes.AI_ImageToVideo))
            // The byte size divided by 1048576 feeds the size bucket; for example, 3145728 bytes
            // gives 3.
            putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(selectedPath) / 1048576))
            putString("Label3", FileUtils.getFileName(selectedPath))
            putString("Label4", imageSize2f)
            putString("Label7", "picture")
        }
        EventTracker.logEventWithBundle(context, "File_Select", param)
    }
}
