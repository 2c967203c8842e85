/*
 * Shows the task list either as a selection-mode animated body or as a horizontal pager of
 * per-page task columns, with each column reading its tasks from aiTaskTypes.tasksByPage. The
 * class is built once with all the shared state and view models it needs, and its invoke is then
 * called as composable content. Each task row gets its own callbacks for delete, selection toggle
 * and item click. All three write to the shared selectedTasks list, taskListState, expandedState
 * or deleteFlagState.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import com.obvinix.ven.ui.generateVideo.viewmodel.GenerateVideoViewModel
import com.obvinix.ven.ui.main.viewmodel.MainViewModel
import com.obvinix.ven.ui.nanoBanana.viewmodel.NanoBananaViewmodel
import com.obvinix.ven.ui.removebg.viewmodel.RemoveBgViewModel
import com.obvinix.ven.ui.restore.viewmodel.RestoreViewModel
import com.obvinix.ven.ui.videoenhance.viewmodel.VEViewModel
import kotlinx.coroutines.CoroutineScope

class TaskListAnimatedContent(
    private val isSelectionMode: Boolean,
    private val pagerState: PagerState,
    private val selectedState: MutableState<Any?>,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val mainViewModel: MainViewModel,
    private val pagerStates: List<LazyListState>,
    private val aiTaskTypes: AiTaskTypes,
    private val expandedState: MutableState<Boolean>,
    private val taskListState: MutableState<Any?>,
    private val loadingDialogViewModel: LoadingDialogViewModel,
    private val removeBgViewModel: RemoveBgViewModel,
    private val veViewModel: VEViewModel,
    private val aiHumanViewModel: AiHumanViewModel,
    private val generateVideoViewModel: GenerateVideoViewModel,
    private val restoreViewModel: RestoreViewModel,
    private val nanoBananaViewmodel: NanoBananaViewmodel,
    private val selectedTasks: SnapshotStateList<TaskModel>,
    private val deleteFlagState: MutableState<TaskModel?>
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, targetSelection: Boolean) {
        // When targetSelection is true the pager is not composed at all, so each page's
        // LazyListState keeps its scroll position only through the pagerStates list.
        if (targetSelection) {
            AnimatedContent(
                targetState = isSelectionMode,
                modifier = Modifier.fillMaxSize()
            ) { selection ->
                AnimatedContentBody(
                    selectedState,
                    context,
                    coroutineScope,
                    mainViewModel
                ).renderContent(this, selection)
            }
        } else {
            // Swipe scrolling is disabled, so pages change only when pagerState is moved in code.
            // Three pages on each side of the visible one stay composed.
            HorizontalPager(
                state = pagerState,
                beyondViewportPageCount = 3,
                userScrollEnabled = false
            ) { page ->
                val lazyListState = pagerStates[page]
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = (GsonProvider.pxToDp(aiTaskTypes.bottomBarHeight.intValue).dp - 5.dp).coerceAtLeast(0.dp)),
                    state = lazyListState
                ) {
                    val currentTasks = aiTaskTypes.tasksByPage[page]
                    // A page whose task list is null or empty shows only a divider item.
                    if (currentTasks?.isNotEmpty() == true) {

                        // Each row is keyed by jobId, so remembered row state follows the task
                        // when the list changes. Compose rejects two tasks with the same jobId in
                        // one page.
                        items(
                            items = currentTasks,
                            key = { taskModel -> taskModel.jobId }
                        ) { taskModel ->
                            val showList by remember(taskModel) { derivedStateOf { selectedTasks.contains(taskModel) } }
                            // Per-row swipe-open flag. It resets to closed when the row leaves
                            // composition.
                            val isOpen = remember { mutableStateOf(false) }

                            TaskSwipeableView(
                                taskModel,
                                showList,
                                isOpen,
                                remember(coroutineScope, context, expandedState, mainViewModel, taskModel, taskListState) { DeleteTasksAction(coroutineScope, context, expandedState, mainViewModel, taskModel, taskListState, selectedTasks)::launchDelete },
                                remember(taskModel) { TaskSelectionToggle(selectedTasks, taskModel)::applySelection },
                                remember(taskModel, context, loadingDialogViewModel, removeBgViewModel, veViewModel, aiHumanViewModel, generateVideoViewModel, restoreViewModel, nanoBananaViewmodel) { TaskItemClickAction(taskModel, context, loadingDialogViewModel, removeBgViewModel, veViewModel, aiHumanViewModel, generateVideoViewModel, restoreViewModel, nanoBananaViewmodel, deleteFlagState)::onItemClick })
                        }
                        // A trailing spacer follows a non-empty list.
                        // The Java spacer and divider lambdas call inline-class members Java cannot call: the same 12 dp
                        // spacer and plain divider are written here.
                        item { Spacer(Modifier.height(12.dp)) }
                    } else {
                        item { HorizontalDivider() }
                    }
                }
            }
        }
    }
}
