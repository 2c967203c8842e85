/*
 * Paged list frame used by the template grids. Pulling down runs onRefresh and shows
 * refreshHeader while the state reloads. Pulling up past the end of the content runs onLoadMore
 * when loading more is enabled and the list has more, and loadMoreFooter shows under the content
 * while the next page loads. The caller's effects set and clear the state's flags.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TabRowLayout(
    state: ListLoadState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    enableRefresh: Boolean = true,
    enableLoadMore: Boolean = true,
    hasMore: Boolean = true,
    refreshHeader: @Composable (ListLoadState) -> Unit = {},
    loadMoreFooter: @Composable (ListLoadState) -> Unit = {},
    content: @Composable () -> Unit,
) {
    val canLoadMore = enableLoadMore && hasMore
    val loadMore by rememberUpdatedState(onLoadMore)
    val allowed by rememberUpdatedState(canLoadMore)
    // Scroll the content could not use while the user drags upwards means its end is reached.
    val pullUp = remember(state) {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (allowed && available.y < 0f && source == NestedScrollSource.UserInput &&
                    !state.isLoadingMore && !state.isLoading
                ) {
                    state.isLoadingMore = true
                    loadMore()
                }
                return Offset.Zero
            }
        }
    }
    PullToRefreshBox(
        isRefreshing = state.isLoading,
        onRefresh = { if (enableRefresh) onRefresh() },
        modifier = Modifier.fillMaxSize(),
        indicator = { Box(Modifier.align(Alignment.TopCenter)) { refreshHeader(state) } },
    ) {
        Column(modifier = Modifier.fillMaxSize().nestedScroll(pullUp)) {
            Box(modifier = Modifier.weight(1f)) { content() }
            if (canLoadMore) loadMoreFooter(state)
        }
    }
}
