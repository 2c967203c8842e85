/*
 * Keeps the loading flag set for the length of the task fetch, then starts polling only when no
 * poll job is active.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.main.viewmodel.MainViewModel

suspend fun ModelRefreshOnClick(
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
