/*
 * Sets the loading flag while the task list is fetched again, then clears it and starts polling
 * only if it is not active.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.main.viewmodel.MainViewModel

suspend fun ModelRetryLoad(
    model: MainViewModel,
    context: Context,
    state: MutableState<Boolean>
) {

    setBoolState(state, true)
    model.fetchTaskList(context)
    setBoolState(state, false)
    if (!model.isPollJobActive()) {
        model.startPolling(context)
    }

}
