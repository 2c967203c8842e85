/*
 * Shows the loading flag during the task fetch, clears it once the fetch returns, then starts
 * polling only if no poll job is active.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.main.viewmodel.MainViewModel

suspend fun ModelLoadOnStart(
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
    return
}
