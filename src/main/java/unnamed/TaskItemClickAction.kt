/*
 * Handles a click on a task row. It records the task in the selected state through
 * updateTaskModel, then calls openTask with the task, its original video path, the loading dialog
 * model and every feature view model. openTask can then choose where the task is opened.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import com.obvinix.ven.ui.generateVideo.viewmodel.GenerateVideoViewModel
import com.obvinix.ven.ui.nanoBanana.viewmodel.NanoBananaViewmodel
import com.obvinix.ven.ui.removebg.viewmodel.RemoveBgViewModel
import com.obvinix.ven.ui.restore.viewmodel.RestoreViewModel
import com.obvinix.ven.ui.videoenhance.viewmodel.VEViewModel

class TaskItemClickAction(
    val task: TaskModel,
    val context: Context,
    val loading: LoadingDialogViewModel,
    val removeBg: RemoveBgViewModel,
    val videoEnhance: VEViewModel,
    val aiHuman: AiHumanViewModel,
    val generateVideo: GenerateVideoViewModel,
    val restore: RestoreViewModel,
    val nanoBanana: NanoBananaViewmodel,
    val selectedState: MutableState<TaskModel?>
) {
    fun onItemClick() {
        // The task is recorded first, so selectedState already holds this task while openTask
        // runs.
        updateTaskModel(selectedState, task)
        // A missing original video path becomes an empty string, so openTask always receives a
        // non-null path.
        val localFilePath = task.originalVideoPath ?: ""
        openTask(
            context = context,
            task = task,
            localFilePath = localFilePath,
            loading = loading,
            removeBg = removeBg,
            videoEnhance = videoEnhance,
            aiHuman = aiHuman,
            generateVideo = generateVideo,
            restore = restore,
            nanoBanana = nanoBanana
        )
    }
}
