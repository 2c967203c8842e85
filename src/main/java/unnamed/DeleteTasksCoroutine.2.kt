/*
 * Deletes the currently selected tasks through MainViewModel, raising deleteFlag while the request
 * runs and lowering it on both success and failure. After a successful delete it leaves edit mode,
 * stops polling and stores the refreshed task list in the shared state. Only then does it clear
 * the selection.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.room.RoomDataAccess
import com.obvinix.ven.ui.main.viewmodel.MainViewModel

class DeleteSelectedTasksCoroutine(
    private val context: Context,
    private val deleteFlag: MutableState<Boolean>,
    private val mainViewModel: MainViewModel,
    private val selectedTasks: SnapshotStateList<TaskModel>,
    private val aiTaskTypes: AiTaskTypes,
    private val state: MutableState<Any?>
) {

    suspend fun run() {
        val props = Bundle().apply {
            // Logs the number of selected tasks before anything is removed.
            putString("Label1", "${selectedTasks.size}")
        }

        EventTracker.logEventWithBundle(context, "Tasks_Deleted", props)
        deleteFlag.value = true


        val result = mainViewModel.deleteTasks(context, selectedTasks.map { it.jobId })
        if (result) {
            aiTaskTypes.isEditMode.value = false
            mainViewModel.pollingState.value = false

            // Runs before selectedTasks.clear(). Clearing first would pass an empty list here.
            val get = RoomDataAccess.deleteAndFetch(context, selectedTasks.map { it.jobId })
            state.value = get

            selectedTasks.clear()
            ToastHelper.show(StringResources.delete_success, context, ToastType.SUCCESS)
            deleteFlag.value = false
        } else {
            deleteFlag.value = false
            ToastHelper.show(StringResources.delete_failed, context, ToastType.ERROR)
        }
    }
}
