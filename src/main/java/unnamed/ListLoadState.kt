/*
 * Load state of a paged list: whether it is reloading its first page (pulled down) and whether it
 * is loading its next page, kept in Compose state. PullRefreshBox is the header a list shows while
 * it reloads, ListView the footer while the next page loads.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ListLoadState {
    var isLoading by mutableStateOf(false)
    @set:JvmName("updateLoadingMore")
    var isLoadingMore by mutableStateOf(false)

    fun setRefreshing(value: Boolean) { isLoading = value }

    fun setLoadingMore(value: Boolean) { isLoadingMore = value }

    /** The template sheet's names: first page (refresh) and next page (load more). */
    fun setLoadingFirst(value: Boolean) = setRefreshing(value)

    fun setLoadingNext(value: Boolean) = setLoadingMore(value)
}

/** Header shown while the list reloads: a spinner, the prompt text and the time of the reload. */
@Composable
fun PullRefreshBox(
    state: ListLoadState,
    refreshText: @Composable () -> String,
    timeText: @Composable () -> String,
) {
    if (!state.isLoading) return
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = Color.White)
        Text(refreshText(), color = Color.White, fontSize = 12.sp)
        Text(timeText(), color = Color.White.copy(alpha = 0.6f), fontSize = 10.sp)
    }
}

/** Footer shown while the next page loads. */
@Composable
fun ListView(state: ListLoadState) {
    if (!state.isLoadingMore) return
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = Color.White)
    }
}
