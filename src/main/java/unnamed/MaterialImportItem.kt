/*
 * Shows an import button that works only while scrollIndex is −1. A click opens a login dialog
 * when there is no user. With a user, it checks permission on the IO dispatcher and then switches
 * to Main to open the media picker. The picker opens in cutout mode with the photo and download
 * tabs, and its result goes to the given launcher.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.fragment.app.FragmentActivity
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MaterialImportItem(
    private val context: Context,
    private val scope: CoroutineScope,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val scrollIndex: MutableIntState
) {

    /**
     * 列表中的导入按钮项
     * - 点击后启动媒体选择页面
     */
    @Composable
    private fun LazyItemScope.ImportItemContent() {
        // Any other value, such as the −2 set by a reset, disables the button.
        val enable = scrollIndex.intValue == -1
        ImportButton(enable) {
            launchMediaPicker(context, scope, launcher)
        }
    }

    companion object {

        /**
         * 处理导入按钮点击事件：
         * - 若用户未登录，则显示登录对话框；
         * - 否则在 IO 线程中检查权限，若符合要求则切换到主线程启动媒体选择页面。
         */
        private fun launchMediaPicker(
            context: Context,
            scope: CoroutineScope,
            launcher: ManagedActivityResultLauncher<*, *>
        ) {
            if (DataHelper.user == null) {
                // The cast needs context to be a FragmentActivity, or the click throws.
                DialogHelper.showLoginDialog(context as FragmentActivity)
            } else {
                // When the permission check returns false, the coroutine ends and nothing is
                // shown.
                scope.launch(Dispatchers.IO) {
                    if (PermissionChecker.checkPermission(false, true)) {
                        // Opening the picker starts UI work, so it runs on the main dispatcher.
                        withContext(Dispatchers.Main) {
                            // Tabs are passed by enum ordinal, so reordering MediaTab changes
                            // which tabs open.
                            MediaPickerActivity.start(
                                context,
                                AiModelTypes.AI_Cutout,
                                arrayListOf(
                                    MediaType2.MediaTab.PHOTO.ordinal,
                                    MediaType2.MediaTab.DOWNLOAD.ordinal
                                ),
                                launcher,
                                true
                            )
                        }
                    }
                }
            }
        }
    }
}
