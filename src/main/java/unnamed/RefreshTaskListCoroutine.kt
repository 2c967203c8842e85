/*
 * Syncs the shown task list with the view model's tasks and the database. It counts finished
 * stored tasks (status 2) still shown as status 1, finds model tasks not yet shown, and finds
 * shown tasks whose status or estimated progress changed. New tasks are stored and scroll the list
 * to the top, then changed tasks are stored.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.room.ObviNixDataBase
import com.obvinix.ven.room.RoomDataAccess
import com.obvinix.ven.ui.main.viewmodel.MainViewModel
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RefreshTaskListCoroutine(
    context: Context,
    model: MainViewModel,
    fw: AiTaskTypes,
    state: MutableState<List<TaskModel>?>,
    list: List<LazyListState>
) {
    val newCompl = ObviNixDataBase.getInstance(context).taskDao()
        .getAll()
        .filter { tas -> tas.status == 2 }
    val asyncTaskLst = model.taskList().value
    val processingList = asyncTaskLst?.filter { t ->
        t.status == 1
    }
    // Counts matching pairs, so a jobId repeated in either list adds once per pair.
    var fC = 0
    newCompl.forEach { c ->
        processingList?.forEach { p ->
            if (p.jobId == c.jobId) {
                fC++
            }
        }
    }

    fw.newCompletedCount().intValue = fC
    val newList: List<TaskModel> = model.taskList().value?.let { lst ->
        state.value?.let { taskLst ->
            val existed = taskLst.map {
                it.jobId
            }.toSet()
            // Keeps model tasks whose jobId is not shown yet; a null state makes every model task
            // new, and a null model list makes none.
            lst.filterNot { existed.contains(it.jobId) }
        } ?: lst
    } ?: emptyList<TaskModel>()
    //查询正在处理的任务是否有新状态
    val searchExistTask: List<TaskModel> = model.taskList().value?.let { lst ->
        state.value?.let {
            // With a null state this block is skipped and the whole model list counts as changed.
            val changeList = ArrayList<TaskModel>()
            for (t in lst) {
                val subFunction = subFunctionForOp(t.taskName, t.templateId, t.mediaType)
                if ((t.status == TaskStatus.PROCESSING.code()||t.status == TaskStatus.QUEUING.code()) && !isVideoEnhance(
                        subFunction
                    )
                ) {
                    // Progress grows by 0.003 for each second since createTime, compared in
                    // seconds: 100 s gives 0.3, and from about 334 s it stays at 1.0.
                    t.progress = minOf(
                        0.003f * ((System.currentTimeMillis() / 1_000L) - t.createTime).toFloat(),
                        1.0f
                    )
                }
                for (local in it) {
                    // Changed means a different status or, while processing or queuing, a
                    // different progress; the first matching shown copy ends the inner search.
                    if (local.jobId == t.jobId && (local.status != t.status || ((t.status == TaskStatus.PROCESSING.code()||t.status == TaskStatus.QUEUING.code() ) && local.progress != t.progress))) {
                        changeList.add(t)
                        break
                    }
                }
            }
            changeList
        } ?: lst
    } ?: emptyList<TaskModel>()
    //检查 文生视频
    if (newList.isNotEmpty()) {
        newList.forEach { i ->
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

        // Runs after the per-task stores above, so the state ends as this call's result.
        state.value = RoomDataAccess.replaceAllAndFetch(context, newList)

        //任务有更新后 滑动到第一个
        withContext(Dispatchers.Main) {
            ScrollToFirstItemCoroutine(list, fw)
        }
    }
    if (searchExistTask.isNotEmpty()) {
        state.value = RoomDataAccess.storeAndFetch(context, searchExistTask)
    }

}
