/*
 * Sets the given Compose loading flag to false, ending the loading state.
 */
package unnamed

import androidx.compose.runtime.MutableState

/**
 * 重置 loading 状态
 */
fun resetLoadingState(loading: MutableState<Boolean>) {
    loading.value = false
}
