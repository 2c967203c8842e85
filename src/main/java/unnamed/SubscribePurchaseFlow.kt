/*
 * The annual discount popup's two ways to buy the yearly plan: the regular pay flow
 * (SubscribePurchaseFlow.launchPay) buys the discount offer on the given store product, the sale
 * purchase (saleSkuPurchaseAsync) buys the yearly sale plan the store runs. Both go through
 * PayViewModel.subscribe, whose result lands in its subscriptionState; a purchase that cannot start
 * (no user, activity or view model) ends in the failure handler. onBillingFailed closes the loading
 * dialog, restores the verify text and tells the user.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.pay.model.SubModel
import com.obvinix.ven.ui.pay.viewmodel.PayViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SubscribePurchaseFlow {
    fun launchPay(
        dm: CoroutineScope,
        activity: FragmentActivity?,
        skuId: String,
        permissionKey: String,
        price: String,
        title: String,
        ocKey: String,
        payVm: PayViewModel?,
        dismiss: () -> Unit,
        onConfirm: () -> Unit,
    ) {
        val model = SubModel().also {
            it.goods = skuId
            it.id = SubscribeSkus.sku2
            it.offerId = SubscribeSkus.sku3
            it.sku = SubscribeSkus.sku4
            it.price = price
        }
        dm.launch(Dispatchers.Main) {
            val started = startSubscription(activity, model, payVm, mutableStateOf(false))
            dismiss()
            if (!started) onConfirm()
        }
    }
}

fun saleSkuPurchaseAsync(
    scope: CoroutineScope,
    context: Context,
    skuId: String,
    permissionKey: String,
    priceTextHolder: Array<String?>,
    payVm: PayViewModel?,
    loadingDialog: MutableState<Boolean>,
    verifyHintText: MutableState<String>,
    title: String,
    period: String,
    onPurchaseFailed: () -> Unit,
) {
    // The sale plan is a base plan of the subscription product, bought without an offer.
    val model = SubModel().also {
        it.goods = SubscribeSkus.sku1
        it.id = skuId
        it.offerId = ""
        it.sku = skuId
        it.price = priceTextHolder.getOrNull(0) ?: ""
        it.currency = priceTextHolder.getOrNull(1) ?: ""
    }
    scope.launch(Dispatchers.Main) {
        if (!startSubscription(findBaseActivity(context), model, payVm, loadingDialog)) onPurchaseFailed()
    }
}

fun onBillingFailed(context: Context, loadingDialog: MutableState<Boolean>, verifyHintText: MutableState<String>) {
    loadingDialog.value = false
    verifyHintText.value = context.getString(StringResources.verify_order)
    ToastHelper.show(StringResources.purchase_failure, context, ToastType.ERROR)
}

/** Starts the purchase, the dialog showing while the order is verified; false when it cannot start. */
private fun startSubscription(activity: FragmentActivity?, model: SubModel, payVm: PayViewModel?, dialog: MutableState<Boolean>): Boolean {
    val user = DataHelper.getUser()
    if (activity == null || payVm == null || user == null) return false
    payVm.subscribe(user, model, activity, dialog, dialog)
    return true
}
