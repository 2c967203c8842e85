/*
 * Sets the shared loading flag to true, which recomposes anything reading it.
 */
package unnamed

import androidx.compose.runtime.MutableState

fun setLoadingTrue(isShowLoading: MutableState<Boolean>) {
    isShowLoading.value = true
}
