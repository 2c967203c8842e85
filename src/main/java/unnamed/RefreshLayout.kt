/*
 * Pull-to-refresh around a list. Pulling runs onRefresh, and state.isLoading shows the refresh
 * header while it is true (the caller's reload clears it; a reload that is only started clears it
 * here). With load-more enabled, the footer shows under the content while state.isLoadingMore.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefreshLayout(
    state: RefreshLayoutState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit = {},
    enableRefresh: Boolean = true,
    enableLoadMore: Boolean = false,
    refreshHeader: @Composable () -> Unit = {},
    loadMoreFooter: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    PullToRefreshBox(
        isRefreshing = state.isLoading,
        onRefresh = {
            if (enableRefresh) {
                state.isLoading = true
                onRefresh()
                state.isLoading = false
            }
        },
        modifier = Modifier.fillMaxSize(),
        indicator = { if (state.isLoading) refreshHeader() },
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.weight(1f)) { content() }
            if (enableLoadMore && state.isLoadingMore) {
                loadMoreFooter()
                LaunchedEffect(Unit) { onLoadMore() }
            }
        }
    }
}
