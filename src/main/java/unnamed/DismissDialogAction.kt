/*
 * Action that sets the shared Boolean state to false, so composables reading that state recompose
 * with the new value.
 */
package unnamed

import androidx.compose.runtime.MutableState

private class DismissDialogAction(
    private val selectedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedState.value = false
    }
}
