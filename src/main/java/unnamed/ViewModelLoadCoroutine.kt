/*
 * Refreshes the task list through the view model when the shared state holds a value, raising the
 * loading flag before the fetch and lowering it afterwards.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.main.viewmodel.MainViewModel

class ViewModelLoadCoroutine(
    val state: MutableState<Any?>,
    val loading: MutableState<Boolean>,
    val model: MainViewModel,
    val context: Context
) {
    suspend fun run() {
        if (state.value != null) {

            setLoadingTrue(loading)
            model.fetchTaskList(context)

            setLoadingFalse(loading)
        }
    }
}
