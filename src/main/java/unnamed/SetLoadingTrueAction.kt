/*
 * Sets a shared loading flag to true, so Compose readers of the state recompose.
 */
package unnamed

import androidx.compose.runtime.MutableState

class SetLoadingTrueAction(private val state: MutableState<Boolean>) {
    suspend operator fun invoke() {
        state.value = true
    }
}
