/*
 * Hides the exchange state first, then starts ReplaceBgActivity with the task's original and
 * result paths, passing empty strings for nulls.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.ui.removebg.ReplaceBgActivity

/**
 * 启动替换背景
 */
fun replaceBgLaunch(
    showExchange: MutableState<Boolean>,
    context: Context,
    tm: TaskModel,
) {
    showExchange.value = false
    val url = tm.originalVideoPath ?: ""
    val videoType = tm.resultVideoPath ?: ""
    ReplaceBgActivity.start(
        context,
        url,
        videoType,
        true,
    )
}
