/*
 * Ends the loading state before showing a save-failed error toast to the user.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * 保存失败处理
 */
fun saveFailed(
    loading: MutableState<Boolean>,
    context: Context,
) {
    loading.value = false
    ToastHelper.show(StringResources.save_failed, context, ToastType.ERROR)
}
