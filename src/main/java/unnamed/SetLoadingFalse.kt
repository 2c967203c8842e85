/*
 * Sets the shared loading flag to false, which recomposes anything reading it.
 */
package unnamed

import androidx.compose.runtime.MutableState

fun setLoadingFalse(isShowLoading: MutableState<Boolean>) {
    isShowLoading.value = false
}
