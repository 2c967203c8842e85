/*
 * The refreshing and loading-more flags a RefreshLayout shows, kept in Compose state and
 * remembered by the screen that owns the list.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

class RefreshLayoutState {
    var isLoading by mutableStateOf(false)
    @set:JvmName("updateLoadingMore")
    var isLoadingMore by mutableStateOf(false)

    fun setRefreshing(value: Boolean) { isLoading = value }

    fun setLoadingMore(value: Boolean) { isLoadingMore = value }
}

object LoadingFlagProvider {
    @Composable
    fun rememberLoadingState(): RefreshLayoutState = remember { RefreshLayoutState() }

    @Composable
    fun rememberLoadingFlag(): RefreshLayoutState = rememberLoadingState()
}
