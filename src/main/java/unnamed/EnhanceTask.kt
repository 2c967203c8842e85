/*
 * The photo enhancer's process button: runs an EnhanceTaskCoroutine for the screen's image and
 * model, asking for the shown target size at the original width and height.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableIntState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.ui.photoenhance.viewmodels.PEViewModel

suspend fun enhanceTask(
    selectModeIndex: MutableIntState,
    enhanceConfig: TaskInfo,
    loadingDialogViewModel: LoadingDialogViewModel?,
    context: Context,
    peViewModel: PEViewModel?,
    originalSize: IntArray,
    showModelSize: IntArray,
    isVip: Boolean,
) = EnhanceTaskCoroutine(
    selectModeIndex, enhanceConfig, loadingDialogViewModel, context, peViewModel, showModelSize, originalSize, isVip,
).run()
