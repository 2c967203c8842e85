/*
 * Fetches the task list, then starts polling only if no poll job is already active, so a second
 * poller is not started.
 */
package unnamed

import android.content.Context
import com.obvinix.ven.ui.main.viewmodel.MainViewModel

class EnsureLoadedCoroutine(
    val model: MainViewModel,
    val context: Context
) {
    suspend fun run() {

        model.fetchTaskList(context)

        if (!model.isPollJobActive()) {
            model.startPolling(context)
        }
    }
}
