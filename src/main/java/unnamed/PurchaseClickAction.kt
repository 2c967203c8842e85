/*
 * Handles a tap on the purchase button. It clears an event flag chosen by the payment source, logs
 * analytics for the click, and then starts the subscription if a plan is selected and a user is
 * available. The user comes from DataHelper or, failing that, from a successful refresh through
 * userViewModel. Failure paths show an error toast and reset selectedState on the main dispatcher.
 */
package unnamed

import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.MutableState

import androidx.fragment.app.FragmentActivity
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.pay.model.SubModel
import com.obvinix.ven.ui.pay.model.value
import com.obvinix.ven.ui.pay.viewmodel.PayViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun purchaseClickAction(
    eventParams: EventParams,
    context: Context,
    selectedSub: MutableState<SubModel?>,
    payViewModel: PayViewModel,
    activity: FragmentActivity,
    selectedState: MutableState<Boolean>,
    purchasedState: MutableState<Boolean>,
    userViewModel: UserViewModel?
) {

    // Only the first-open source uses its own flag key, and every other source shares the default
    // key.
    if (eventParams.payFrom == AnalyticsEvent.PayFrom.FIRSTOPEN) {
        EventTracker.clearEventFlag(context, PermissionType.firstOpenKey)
    } else {
        EventTracker.clearEventFlag(context, PermissionType.defaultKey)
    }

    val bundle = Bundle().apply {
        putString("Label1", "sub_page")
        putString("Label2", EventTracker.getPayFromSource(eventParams.payFrom))
        putString("Label3", EventTracker.getFunctionName(eventParams.entranceType))
        putString("Label4", EventTracker.getFeatureKey(eventParams.feature))
        // Any selection whose id differs from the weekly SKU is labelled year.
        putString("Label5", if (getSelectedSub(selectedSub)?.id == SubscribeSkus.weeklySkuId) "week" else "year")
        putString("Label9", EventTracker.getModelName(eventParams.vipPageType))
    }
    // Both analytics calls run before the null check, so a click with no plan selected is still
    // tracked.
    EventTracker.logEventWithBundle(context, "Purchase_Click", bundle)
    SubscribeTracker.trackBuyButtonClick(
        context,
        getSelectedSub(selectedSub),
        eventParams.pageSource,
        eventParams.firstAppOpen.value,
        eventParams.entranceType,
        eventParams.secondInstallOpen.value,
        eventParams.firstClickPurchase.value,
        eventParams.vipPageType.value
    )
    val model = getSelectedSub(selectedSub)
    if (model == null) {
        // The toast and the state reset run on the main dispatcher, whatever dispatcher the caller
        // used.
        withContext(Dispatchers.Main) {
            ToastHelper.show(StringResources.no_product_found, context = context, ToastType.ERROR)
            selectedState.value = false
        }
        return
    }
    // 执行订阅操作
    if (DataHelper.getUser() != null) {
        // 使用非空的 `user` 进行订阅
        payViewModel.subscribe(
            DataHelper.getUser()!!,
            model,
            activity,
            selectedState,
            purchasedState
        )
    } else if (userViewModel?.refreshUserData(context) == true) {
        // 如果刷新成功，使用新的用户数据进行订阅
        payViewModel.subscribe(
            DataHelper.getUser()!!,
            model,
            activity,
            selectedState,
            purchasedState
        )
    } else {
        // Reached when no user is stored and userViewModel is null or its refresh did not return
        // true.
        withContext(Dispatchers.Main) {
            ToastHelper.show(
                StringResources.user_not_login,
                context = context,
                ToastType.ERROR
            )
            selectedState.value = false
        }
    }
}

/** The buy click as the coroutine body the paywall launches, with the page's holders in its order. */
class PurchaseClickAction(
    private val eventParams: EventParams,
    private val context: Context,
    private val selectedSub: MutableState<SubModel?>,
    private val payViewModel: PayViewModel,
    private val activity: FragmentActivity,
    private val selectedState: MutableState<Boolean>,
    private val purchasedState: MutableState<Boolean>,
    private val userViewModel: UserViewModel?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = purchaseClickAction(
        eventParams, context, selectedSub, payViewModel, activity, selectedState, purchasedState, userViewModel
    )
}
