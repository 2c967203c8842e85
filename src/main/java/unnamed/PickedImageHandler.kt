/*
 * Handles an image-picker result. It scales the returned file, rejects it with a warning toast if
 * it exceeds 10 MiB, and otherwise appends its path to pickedPaths.
 */
package unnamed

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class PickedImageHandler(
    private val result: ActivityResult,
    private val state: MutableState<Boolean>,
    private val context: Context,
    private val pickedPaths: SnapshotStateList<String>
) {
    suspend operator fun invoke() {
        val resultPath = result.data?.getStringExtra("path")
        // state is set to true before the suspending scale and back to false after it, so
        // observers can show progress while scaling runs.
        state.value = true
        val imPath = resultPath?.let { imPath ->
            ImageUtils.scaleImageFile(context, imPath, 1280, 1280)
        }
        state.value = false
        if (imPath.isNullOrEmpty()) return
        val imSize = FileUtils.getFileSize(imPath)
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        if (imSize > 10 * 1024 * 1024) {
            ToastHelper.showToast(
                context.getString(R.string.upload_asset_key02),
                context,
                ToastType.WARNING
            )
            return
        }
        pickedPaths.add(imPath)
    }
}
