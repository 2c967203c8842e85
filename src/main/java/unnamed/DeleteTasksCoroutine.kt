/*
 * Deletes one task. It logs an analytics event and sets the deleting flag, then asks the view
 * model to delete the task's job id. On failure it clears the flag and shows an error toast. On
 * success it stores the RoomDataAccess result in deleteState, shows a success toast and clears the
 * flag.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.room.RoomDataAccess
import com.obvinix.ven.ui.main.viewmodel.MainViewModel

class DeleteTasksCoroutine(
    val context: Context,
    val deleting: MutableState<Boolean>,
    val model: MainViewModel,
    val task: TaskModel,
    val deleteState: MutableState<Any?>,
    val selectedIds: SnapshotStateList<TaskModel>
) {
    suspend fun run() {
        val bundle = Bundle()

        // The logged label is the size of the selection, not the number of ids deleted here; for
        // example, three selected ids log "3".
        bundle.putString("Label1", selectedIds.size.toString())

        Analytics.logEventWithBundle(context, "Tasks_Deleted", bundle)

        deleting.value = true
        val result = model.deleteTasks(context, listOf(task.jobId))
        if (!result) {
            deleting.value = false
            ToastUtils2.show(StringRes.delete_failed, context, ToastType.ERROR)
            return
        }

        val tasksToDelete = RoomDataAccess.deleteAndFetch(
            context,
            listOf(task.jobId)
        )

        deleteState.value = tasksToDelete
        ToastUtils2.show(StringRes.delete_success, context, ToastType.SUCCESS)
        deleting.value = false
    }
}
