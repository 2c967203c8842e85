/*
 * Gives each text-to-video task in the state list that lacks a thumbnail background a random theme
 * background, stores it alone and puts the fetched result into the state.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.room.RoomDataAccess
import kotlin.random.Random

/**
 * Goal：待处理文生视频更新背景图
 */
suspend fun TaskTextRefresher(
    state: MutableState<List<TaskModel>?>,
    context: Context
) {

    state.value?.let {

        val taskLst = it
        // Loops over the captured list, so reassigning the state below never changes which tasks
        // are visited.
        for (i in taskLst) {
            val subMedia = subFunctionForOp(i.taskName, i.templateId, i.mediaType)
            if (subMedia == SubFunction.Text2Video) {
                if (i.taskThumbnailBg.isNullOrEmpty()) {
                    i.taskThumbnailBg = ThemeColors.thumbnailBackgrounds().random(Random)
                    val task = listOf(i)
                    task.also { tas ->
                        state.value = RoomDataAccess.storeAndFetch(context, tas)
                    }
                }
            }
        }

    }
    return
}
