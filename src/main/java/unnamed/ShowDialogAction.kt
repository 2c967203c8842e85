/*
 * Action that sets the shared Boolean state to true; it is the counterpart of DismissDialogAction
 * on the same kind of state.
 */
package unnamed

import androidx.compose.runtime.MutableState

private class ShowDialogAction(
    private val selectedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedState.value = true
    }
}
