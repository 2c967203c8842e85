/*
 * Shows the loading UI for one enhancement task on the main thread, then submits the task's image
 * path, selected mode, values and range bounds to the view model. Submission happens after the
 * loading dialog is up, so the dialog is already visible while the request runs.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableIntState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingPeFragment
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.photoenhance.viewmodels.PEViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnhanceTaskCoroutine(
    private val selectedMode: MutableIntState,
    private val task: TaskInfo,
    private val loadingModel: LoadingDialogViewModel?,
    private val context: Context,
    private val viewModel: PEViewModel?,
    private val values: IntArray,
    private val range: IntArray,
    private val flag: Boolean
) {
    suspend fun run() {
        // A task without an image path returns here, before the loading UI is shown, and nothing
        // is recorded or submitted.
        val inputPath = task.imagePath() ?: return
        withContext(Dispatchers.Main) {
            loadingModel?.progressData?.postValue(task.imagePath())
            loadingModel?.stateData?.value = LoadingDialogViewModel.Companion.State.VE_Start
            ContextUtils.getActivity(context)?.supportFragmentManager?.let {
                LoadingPeFragment.show(it, ViewIds.loadingContainer, task.taskType())
            }
        }
        "selectModeIndex${selectedMode.intValue}"

        DataHelper.saveFunClickTime(context)

        // Only range[0] and range[1] are read, so range needs two entries; loadingModel is
        // force-unwrapped, so it must be non-null whenever viewModel is.
        viewModel?.submitEnhance(
            context,
            inputPath,
            loadingModel!!,
            task.taskType(),
            selectedMode.intValue,
            values,
            range[0],
            range[1],
            flag
        )
    }
}
