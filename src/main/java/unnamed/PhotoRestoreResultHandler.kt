/*
 * Gets the path from a picker result and raises the loading flag while the image is validated. If
 * validation passes, it starts a background select report in the caller's scope and opens the
 * restore screen.
 */
package unnamed

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.restore.OldPhotoRestoreActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun handlePhotoRestoreResult(result: ActivityResult, context: Context, isShowLoading: MutableState<Boolean>, scope: CoroutineScope) {
    val path: String? = result.data?.getStringExtra("path")
    withContext(Dispatchers.IO) {
        isShowLoading.value = true
    }
    // The flag is cleared before the check below, so an early return never leaves loading showing.
    val validateRes = MediaValidator.validateImage(context, path)
    withContext(Dispatchers.IO) {
        isShowLoading.value = false
    }
    if (validateRes == null || path == null) return
    scope.launch(Dispatchers.Default) { ReportSelectEventUseCase(path, context) }
    OldPhotoRestoreActivity.start(context, path)
}
