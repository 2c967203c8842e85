/*
 * One points-history list: a spinner on the first load, the empty or error view, else the records
 * with a loading row while more pages remain. onRetry reloads after an error.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvinix.ven.ui.person.model.PointsDetail
import com.obvinix.ven.ui.person.model.PointsDetailsState

typealias PointsDetailState = PointsDetailsState

@Composable
fun PointsRecordList(state: PointsDetailsState, listState: LazyListState, onRetry: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize()) {
        when {
            state.isLoading && state.list.isEmpty() -> FirstLoadingIndicator()
            state.isEmpty -> EmptyPointView(Modifier.align(Alignment.Center).offset(y = (-80).dp))
            state.error != null && state.list.isEmpty() ->
                ErrorView(Modifier.align(Alignment.Center).offset(y = (-80).dp), onRetry)
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                items(state.list) { PointDetailItem(item = it) }
                if (state.hasMore) item { LoadingMoreIndicator() }
            }
        }
    }
}

@Composable
fun PointDetailItem(item: PointsDetail) = PointDetailItemView(item)
