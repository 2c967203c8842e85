/*
 * Processes the picker's ActivityResult for the first file slot. It reads the "path" extra, runs
 * it through ImageScaler.scaleImageFile with 2560 limits while the progress flag is raised, and
 * rejects oversized results with a warning toast. Otherwise it writes the path to filePathState
 * and logs a File_Select event.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

/**
 * 文件选择结果处理器
 * 处理通过媒体选择器选择文件后的结果回调
 * 主要处理图片文件的缩放、大小验证和相关统计
 * 
 * @param result 媒体选择器返回的结果数据
 * @param progressVisibleState 加载状态，图片处理期间为true
 * @param context 应用上下文，用于处理图片和显示提示
 * @param sharedViewModel 用于存储选中的图片路径
 */
suspend fun FileSelectResultHandler(
    result: ActivityResult,
    progressVisibleState: MutableState<Boolean>,
    context: Context,
    sharedViewModel: CategoryStore
) {
    val data: Intent? = result.data
    // With no result intent, data is null, so selectedPath stays null and the scaler is skipped.
    var selectedPath: String? = data?.getStringExtra("path")
    progressVisibleState.value = true
    // The scaler's returned path replaces the picked one, so the size check, the stored value and
    // the logged labels all describe that returned file.
    selectedPath = selectedPath?.let { ImageScaler.scaleImageFile(context, it, 2560, 2560) }
    progressVisibleState.value = false
    // 超过7MB的文件不允许上传
    if (selectedPath.getFileSize() > 7 * 1024 * 1024) {
        // Reached when the file exceeds 7 * 1024 * 1024 = 7,340,032 bytes; exactly that size
        // passes.
        val errorMessage =
            context.getString(R.string.upload_asset_key04)
        showToast(
            errorMessage,
            context,
            ToastType.WARNING
        )
        // Returning early leaves the store's previous path unchanged.
        return
    }
    // With no path, the store's previous value is kept and nothing is logged.
    if (selectedPath == null) return
    sharedViewModel.firstImageState.value = selectedPath
    val size = selectedPath.getImageSize()
    EventTracker.logEventWithBundle(
        context,
        "File_Select",
        Bundle().apply {
            putString("Label1", EventTracker.getEnhanceTypeName(EnhanceConfig.EnhanceType.Nano_Banana))
            // Bytes are divided by 1048576 before bucketing.
            putString(
                "Label2",
                EventTracker.getFileSizeRange(selectedPath.getFileSize() / 1048576)
            )
            putString(
                "Label3",
                selectedPath.getFileExtension()
            )
            // Label4 joins the first two entries of getImageSize as "first x second".
            putString("Label4", "${size[0]}x${size[1]}")
            putString("Label7", "picture")
        })
}
