/*
 * Adds or removes this task in the shared selection list, checking first so that a task is never
 * added twice.
 */
package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvinix.ven.model.TaskModel

class TaskSelectionToggle(
    val selectedIds: SnapshotStateList<TaskModel>,
    val task: TaskModel
) {
    fun applySelection(selected: Boolean) {
        if (selected) {
            if (!selectedIds.contains(task)) {
                selectedIds.add(task)
            }
        } else {
            selectedIds.remove(task)
        }
    }
}
