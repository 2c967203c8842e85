/*
 * Starts a yearly subscription purchase for the logged-in user and logs a Purchase_Click event
 * tagged with the annual discount popup. When no user is logged in it shows an error toast and
 * returns before building the order or logging anything.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.pay.model.SubModel
import com.obvinix.ven.ui.pay.viewmodel.PayViewModel

fun PurchaseClickFallbackCoroutine(
    context: Context,
    id: String,
    goods: String,
    sku: String,
    offerId: String,
    prices: Array<String>,
    viewModel: PayViewModel?,
    loadingState: MutableState<Boolean>,
    resultState: MutableState<Boolean>,
) {
    if (DataHelper.getUser() == null) {
        ToastHelper.showToast(
            StringResources.user_not_login,
            context,
            ToastType.ERROR
        )
        return
    }
    val subModel = SubModel()
    subModel.id = id
    subModel.goods = goods
    subModel.sku = sku
    subModel.offerId = offerId
    // prices needs at least two entries, read as the price at index 0 and the currency at index 1.
    subModel.price = prices[0]
    subModel.currency = prices[1]
    // A null viewModel skips the purchase while the event is still logged; findActivity must
    // return an activity for this call.
    viewModel?.subscribe(
        DataHelper.getUser()!!,
        subModel,
        ContextUtils.findActivity(context)!!,
        loadingState,
        resultState
    )
    // 打点
    val param = Bundle()
    param.putString("Label1", "sub_page")
    param.putString("Label2", "annual_discount_popup")
    param.putString("Label3", "NONE")
    param.putString("Label4", "NONE")
    param.putString("Label5", "year")
    EventTracker.logEventWithBundle(
        context, "Purchase_Click", param
    )
}
