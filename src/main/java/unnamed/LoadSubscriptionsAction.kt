/*
 * Fetches subscription prices into Compose state between setLoadingFlag true and false calls, then
 * preselects the first returned plan.
 */
package unnamed

import android.content.Context

import androidx.compose.runtime.MutableState

import com.obvinix.ven.ui.pay.model.SubModel
import com.obvinix.ven.ui.pay.viewmodel.PayViewModel

import kotlinx.coroutines.CoroutineScope

suspend fun loadSubscriptions(
    payViewModel: PayViewModel,
    context: Context,
    listState: MutableState<List<SubModel>?>,
    selectedSub: MutableState<SubModel?>,
    loadingState: MutableState<Boolean>
) {
    loadingState.setLoadingFlag(true)
    // A null result leaves the previous list and selection untouched.
    payViewModel.querySubscriptionPrices(context)?.let { subs ->
        listState.setListState(subs)
        selectedSub.setSelectedSub(subs[0])
    }
    loadingState.setLoadingFlag(false)
}

/** The price load as the coroutine body the paywall's retry launches, with the page's holders in its order. */
class LoadSubscriptionsAction(
    private val payViewModel: PayViewModel,
    private val context: Context,
    private val loading: MutableState<Boolean>,
    private val subList: MutableState<List<SubModel>?>,
    private val selectedSub: MutableState<SubModel?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        loadSubscriptions(payViewModel, context, subList, selectedSub, loading)
}
