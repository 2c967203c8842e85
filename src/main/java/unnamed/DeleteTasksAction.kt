/*
 * Starts DeleteTasksCoroutine on the IO dispatcher in the given scope and passes every constructor
 * value through unchanged. Each call to launchDelete launches an independent coroutine, so
 * repeated calls can run deletions at the same time. The deleting flag set inside that coroutine
 * is the state callers can read to tell that one is in progress.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.ui.main.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteTasksAction(
    val scope: CoroutineScope,
    val context: Context,
    val deleting: MutableState<Boolean>,
    val model: MainViewModel,
    val task: TaskModel,
    val deleteState: MutableState<Any?>,
    val selectedIds: SnapshotStateList<TaskModel>
) {
    fun launchDelete() {
        scope.launch(Dispatchers.IO) {
            DeleteTasksCoroutine(
                context = context,
                deleting = deleting,
                model = model,
                task = task,
                deleteState = deleteState,
                selectedIds = selectedIds
            ).run()
        }
    }
}
