/*
 * Handles a tap on a feature card. Old photo restoration needs a signed-in user: without one it
 * shows a login sheet and returns early. Otherwise it launches the permission-and-picker chain in
 * a coroutine. Other sub-functions launch directly, and both of these paths then log analytics.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.fragment.app.FragmentActivity

import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.newMaterial.CategoryDetail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class OldPhotoRestoreClickAction(
    private val subFunction: SubFunction,
    private val context: Context,
    private val scope: CoroutineScope,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
    private val detail: CategoryDetail?,
) {
    fun onRestoreClick() {
        val logEventBundle = Bundle()
        if (subFunction == SubFunction.OldPhotoRestore) {
            if (DataHelper.user == null) {
                // The cast requires the context to be a FragmentActivity. The early return also
                // skips all the logging below.
                DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                return
            }
            scope.launch(Dispatchers.Default) {
                RestorePermissionContinuation(context, launcher)(this)
            }
        } else {
            launchSubFunction(subFunction, context)
        }
        // Label1 carries the sub-function's config key, so click events are split by feature.
        logEventBundle.putString("Label1", subFunction.toConfigKey())
        logEventBundle.putString(
            "Label2",
            detail?.independentProperties?.materialLang?.data?.lang?.en?.content ?: ""
        )
        EventTracker.logEventWithBundle(
            context,
            "Click_Template_Card",
            logEventBundle
        )
        EventTracker.logFirstOpenEvent(context, PermissionType.getDefaultKey())
    }
}
