/*
 * Reports whether this task's job id is present in the shared selection list.
 */
package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvinix.ven.model.TaskModel

class TaskSelectedProvider(
    val selectedIds: SnapshotStateList<String>,
    val task: TaskModel
) {
    fun isSelected(): Boolean {
        return selectedIds.contains(task.jobId)
    }
}
