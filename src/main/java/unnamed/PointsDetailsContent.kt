/*
 * Renders the points-details body for one of two record lists chosen by selectedState: true shows
 * the recharge state and list, and false shows the consume ones. Each branch checks in the same
 * order (loading, then empty, then error, then the list), so a flag earlier in that order hides
 * the views for later ones. The error view's retry calls viewModel.refresh with the branch's own
 * key. Each branch binds its own LazyListState from the caller, so the two lists never share a
 * scroll position. Reading selectedState.value here makes the body recompose whenever the
 * selection flips.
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvinix.ven.ui.person.viewmodel.PersonViewModel

// selectedState is true while the recharge records are shown, false for the consume records
@Composable
fun PointsDetailsContent(
    rechargeState: PointsDetailState,
    viewModel: PersonViewModel,
    rechargeListState: LazyListState,
    consumeState: PointsDetailState,
    consumeListState: LazyListState,
    selectedState: MutableState<Boolean>
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        if (selectedState.value) {
            // The order of the when matters: a state that is both empty and failed shows the empty
            // view, and the error view appears only when the state is neither loading nor empty.
            when {
                rechargeState.isLoading -> FirstLoadingIndicator()
                // The -80 dp offset lifts the centered placeholder above the exact center of the
                // box.
                rechargeState.isEmpty -> EmptyPointView(Modifier.align(Alignment.Center).offset(y = (-80).dp))
                rechargeState.error != null -> ErrorView(Modifier.align(Alignment.Center).offset(y = (-80).dp)) {
                    viewModel.refresh("recharge")
                }

                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = rechargeListState,
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // One PointDetailItem is emitted per loaded record; with no key given, items
                    // are identified by their position.
                    items(rechargeState.points) { disc ->
                        PointDetailItem(item = disc)
                    }
                    // While hasMore is true, a trailing LoadingMoreIndicator row follows the
                    // records; this code only shows it and does not request the next page itself.
                    if (rechargeState.hasMore) {
                        item {
                            LoadingMoreIndicator()
                        }
                    }
                }
            }
        } else {
            // This branch mirrors the recharge branch for the consume records, and its retry
            // passes "consume" to refresh.
            when {
                consumeState.isLoading -> FirstLoadingIndicator()
                consumeState.isEmpty -> EmptyPointView(Modifier.align(Alignment.Center).offset(y = (-80).dp))
                consumeState.error != null -> ErrorView(Modifier.align(Alignment.Center).offset(y = (-80).dp)) {
                    viewModel.refresh("consume")
                }

                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = consumeListState,
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    items(consumeState.points) { disc ->
                        PointDetailItem(item = disc)
                    }
                    if (consumeState.hasMore) {
                        item {
                            LoadingMoreIndicator()
                        }
                    }
                }
            }
        }
    }
}
