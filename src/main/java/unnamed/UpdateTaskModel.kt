/*
 * Records the task a row acts on in the list's shared selected-task state.
 */
package unnamed

import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.TaskModel

fun updateTaskModel(selectedState: MutableState<TaskModel?>, task: TaskModel) {
    selectedState.value = task
}
