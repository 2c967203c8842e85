/*
 * Adds or removes this task's job id in the shared selection list, checking first so that an id is
 * never added twice.
 */
package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvinix.ven.model.TaskModel

class TaskSelectionToggle(
    val selectedIds: SnapshotStateList<String>,
    val task: TaskModel
) {
    fun applySelection(selected: Boolean) {
        if (selected) {
            if (!selectedIds.contains(task.jobId)) {
                selectedIds.add(task.jobId)
            }
        } else {
            selectedIds.remove(task.jobId)
        }
    }
}
