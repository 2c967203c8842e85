/*
 * Turns the loading flag on, waits for the task fetch, turns it off, and starts polling only when
 * none is running.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.main.viewmodel.MainViewModel

suspend fun ModelReloadOnResume(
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
