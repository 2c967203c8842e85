/*
 * The Mine page's task list: a row of task tabs (all, then one per function) over a pager with one
 * list of tasks per tab (TaskListAnimatedContent, filled from the model config's tasksByPage). With
 * no user it shows the sign-in button instead, and a spinner while the list loads. "Edit" switches
 * the rows to selection; with tasks selected "Delete" removes them (DeleteSelectedTasksCoroutine)
 * and "Cancel" leaves edit mode. Edit mode also hides the main tab bar through pollingState.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.user.User
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import com.obvinix.ven.ui.generateVideo.viewmodel.GenerateVideoViewModel
import com.obvinix.ven.ui.main.viewmodel.MainViewModel
import com.obvinix.ven.ui.nanoBanana.viewmodel.NanoBananaViewmodel
import com.obvinix.ven.ui.removebg.viewmodel.RemoveBgViewModel
import com.obvinix.ven.ui.restore.viewmodel.RestoreViewModel
import com.obvinix.ven.ui.videoenhance.viewmodel.VEViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The unchecked casts below widen user and taskList to MutableState<Any?> for helpers that take
 * that type; a cast copies nothing, so their writes land in the same state objects the caller
 * passed in.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun TaskListView(
    pagerStates: List<LazyListState>,
    mainViewModel: MainViewModel,
    showLoading: Boolean,
    user: MutableState<User?>,
    taskList: MutableState<List<TaskModel>?>,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Tabs, the selected tab index and the edit-mode flag all come from the shared model config,
    // so edit mode and the chosen tab live outside this composable and survive its recomposition.
    val aiTaskTypes = LocalModelConfig.current
    val tabs = aiTaskTypes.tabs()
    // The page count is read through the lambda, so the pager follows the tab list's current size.
    val pagerState = rememberPagerState { tabs.size }
    // A snapshot list, so adding the first selection or removing the last one recomposes the
    // header and shows or hides Delete.
    val selectedTasks = remember { mutableStateListOf<TaskModel>() }
    // Both states are only handed on to the delete and list helpers; this composable never reads
    // them itself.
    val deleting = remember { mutableStateOf(false) }
    val retriedTask = remember { mutableStateOf<TaskModel?>(null) }
    val editMode = aiTaskTypes.isEditMode

    // Keeps the shared edit flag and the main view model's pollingState in step. Leaving edit mode
    // also clears the selection, so the next Edit starts with nothing selected.
    fun setEditMode(on: Boolean) {
        editMode.value = on
        mainViewModel.pollingState.value = on
        if (!on) selectedTasks.clear()
    }

    Column(modifier = modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the tab row whatever width Delete and Edit leave, which keeps those
            // two at the row's end.
            LazyRow(modifier = Modifier.weight(1f), contentPadding = PaddingValues(end = 12.dp)) {
                // Each tab is a string resource id, turned into its label here.
                itemsIndexed(tabs) { index, name ->
                    Text(
                        stringResource(name),
                        modifier = Modifier
                            .padding(end = 16.dp, bottom = 8.dp)
                            .antiShakeClick {
                                // The tab's index goes into the shared config at once. The
                                // highlight colour, however, follows pagerState.currentPage, so it
                                // moves as the pager scrolls and also when the user swipes pages.
                                aiTaskTypes.selectedIndex().intValue = index
                                // animateScrollToPage suspends, so it runs in the remembered
                                // composition scope.
                                scope.launch { pagerState.animateScrollToPage(index) }
                            },
                        color = if (pagerState.currentPage == index) TextPrimary else TextSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W600
                    )
                }
            }
            // Without a signed-in user the header has no Edit or Delete, only tabs.
            if (user.value != null) {
                // Delete needs both edit mode and at least one selected task. For example,
                // selecting one task shows it, and deselecting that task hides it again.
                if (editMode.value && selectedTasks.isNotEmpty()) {
                    Text(
                        stringResource(StringResources.delete),
                        modifier = Modifier
                            .padding(end = 12.dp, bottom = 8.dp)
                            .antiShakeClick {
                                // The deletion runs on the IO dispatcher with the selection, the
                                // deleting flag and the task list state, so the database work
                                // stays off the main thread.
                                scope.launch(Dispatchers.IO) {
                                    DeleteSelectedTasksCoroutine(
                                        context, deleting, mainViewModel, selectedTasks, aiTaskTypes,
                                        taskList as MutableState<Any?>
                                    ).run()
                                }
                            },
                        color = ThemeColors.error(),
                        fontSize = 14.sp
                    )
                }
                // A single toggle: it reads Edit outside edit mode and Cancel inside it, and
                // either way it goes through setEditMode.
                Text(
                    stringResource(if (editMode.value) StringResources.cancel else StringResources.edit),
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .antiShakeClick { setEditMode(!editMode.value) },
                    color = TextSecondary,
                    fontSize = 14.sp
                )
            }
        }
        // Without a user, or while the list loads, the pager gives way to the sign-in button or the spinner.
        AnimatedContent(targetState = user.value == null || showLoading) { noUser ->
            TaskListAnimatedContent(
                showLoading, pagerState, user as MutableState<Any?>, context, scope, mainViewModel,
                pagerStates, aiTaskTypes, deleting, taskList as MutableState<Any?>,
                viewModel<LoadingDialogViewModel>(), viewModel<RemoveBgViewModel>(), viewModel<VEViewModel>(),
                viewModel<AiHumanViewModel>(), viewModel<GenerateVideoViewModel>(), viewModel<RestoreViewModel>(),
                viewModel<NanoBananaViewmodel>(), selectedTasks, retriedTask
            )(this, noUser)
        }
    }
}
