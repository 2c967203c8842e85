/*
 * Handles a video-picker result without any scaling. An empty path returns early, a file over 50
 * MiB shows a warning toast, and otherwise the path is added to pickedPaths.
 */
package unnamed

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.snapshots.SnapshotStateList

class PickedVideoHandler(
    private val result: ActivityResult,
    private val context: Context,
    private val pickedPaths: SnapshotStateList<String>
) {
    suspend operator fun invoke() {
        val path = result.data?.getStringExtra("path")
        if (path.isNullOrEmpty()) return
        val videoSize = FileUtils.getFileSize(path)
        // 50 * 1024 * 1024 = 52,428,800 bytes; a file of exactly that size is still accepted.
        if (videoSize > 50 * 1024 * 1024) {
            ToastHelper.showToast(
                context.getString(R.string.upload_asset_key03),
                context,
                ToastType.WARNING
            )
            return
        }
        pickedPaths.add(path)
    }
}
