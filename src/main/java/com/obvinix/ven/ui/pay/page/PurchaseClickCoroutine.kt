/*
 * Starts a discounted subscription purchase only when the network is available and a user is
 * logged in; either failed check shows an error toast and returns before anything is bought or
 * logged. A SubModel is built from the passed identifiers plus the price and currency of the
 * selected plan, then handed to the view model with the state holders. The click event is logged
 * after the subscribe step, even when payViewModel is null.
 */
package com.obvinix.ven.ui.pay.page

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.pay.model.SubModel
import com.obvinix.ven.ui.pay.viewmodel.PayViewModel
import unnamed.ContextUtils
import unnamed.EventTracker
import unnamed.NetworkChecker
import unnamed.StringResources
import unnamed.ToastType
import unnamed.ToastUtils2

// Checks network and login, starts the discounted subscription purchase and logs the click
suspend fun purchaseClickCoroutine(
    context: Context,
    id: String,
    goods: String,
    sku: String,
    offerId: String,
    payViewModel: PayViewModel?,
    subModelState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
    selectedState: MutableState<SubModel?>
) {
    if (!NetworkChecker.isNetworkAvailable()) {
        ToastUtils2.show(StringResources.network_error2, context, ToastType.ERROR)
        return
    }
    if (DataHelper.getUser() == null) {
        ToastUtils2.show(StringResources.user_not_login, context, ToastType.ERROR)
        return
    }
    val sub = SubModel().apply {
        this.id = id
        this.goods = goods
        this.sku = sku
        this.offerId = offerId
        // If getSelectedSubModel returns null, both price and currency stay null.
        this.price = getSelectedSubModel(selectedState)?.offerprice
        this.currency = getSelectedSubModel(selectedState)?.currency
    }
    // Runs only for a non-null view model; subModelState and loadingState are passed straight
    // through to subscribe.
    payViewModel?.subscribe(DataHelper.getUser()!!, sub, ContextUtils.getActivity(context)!!, subModelState, loadingState)
    // The labels are fixed to the annual discount page, whatever sku or offerId was passed.
    EventTracker.logEventWithBundle(context,"Purchase_Click", Bundle().apply {
        putString("Label1", "sub_discount_page")
        putString("Label2", "annual_discount")
        putString("Label3", "None")
        putString("Label4", "None")
        putString("Label5", "year")
    })
}

private fun getSelectedSubModel(state: MutableState<SubModel?>): SubModel? = state.value
