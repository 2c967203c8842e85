/*
 * Sets a shared loading flag to false, so Compose readers of the state recompose.
 */
package unnamed

import androidx.compose.runtime.MutableState

class SetLoadingFalseAction(private val state: MutableState<Boolean>) {
    suspend operator fun invoke() {
        state.value = false
    }
}
