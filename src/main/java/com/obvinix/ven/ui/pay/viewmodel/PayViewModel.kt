/*
 * Runs in-app purchases and price lookups for the pay screen, and reports finished orders to a
 * backend. purchaseOneTime suspends until a BillingCallback resumes it. subscribe starts a
 * purchase whose SubscriptionBillingCallback only updates state. Both callbacks pass successful or
 * already-owned orders to reportPurchase, which builds a Base64 receipt, posts it and records the
 * purchase once the backend accepts it. Results reach the UI through the shared Compose fields
 * oneTimeState and subscriptionState, and through dialog flags the caller supplies.
 * queryCreditPrices and querySubscriptionPrices query each product's price through the
 * ServiceLocator checkers and return null when no price is usable.
 */
package com.obvinix.ven.ui.pay.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Base64
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obvinix.pay.ServiceLocator
import com.obvinix.pay.model.OrderInfo
import com.obvinix.pay.model.Receipt
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.User
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request
import com.obvinix.ven.ui.pay.model.AdjustModel
import com.obvinix.ven.ui.pay.model.ReportParams
import com.obvinix.ven.ui.pay.model.SubModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.Analytics
import unnamed.AnalyticsTracker
import unnamed.GsonHolder
import unnamed.OrderLogFormatter
import unnamed.PurchaseCallback
import unnamed.StringRes
import unnamed.SubscribeParams
import unnamed.SubscribeSkus
import unnamed.ToastType
import unnamed.ToastUtils2
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

@SuppressLint("MutableCollectionMutableState")
class PayViewModel : BaseViewModel() {

    /**
     * Result code for one-time purchases as this class writes it. 1 means the backend accepted the
     * order, 2 means the purchase or its report failed, 3 means a billing connection error and 4
     * means a cancel. 0 is the starting value and is never written again here.
     */
    var oneTimeState: MutableState<Int> = mutableIntStateOf(0)

    /** The store products the annual discount popup found before buying. */
    var skuDetailsResponse: List<com.android.billingclient.api.ProductDetails> = emptyList()

    /**
     * Uses the same codes as oneTimeState. It is chosen when the product is ven_0512_300_credits
     * or the purchase carries a non-blank offerId.
     */
    var subscriptionState: MutableState<Int> = mutableIntStateOf(0)

    /**
     * Returns a one-time purchase's billing events to the coroutine suspended in purchaseOneTime.
     * Every final event ends in completeWith, so the caller gets a Pair
     * holding true and the orders, or false and null.
     */
    private class BillingCallback(
        private val continuation: Continuation<Pair<Boolean, List<OrderInfo>?>?>,
        private val tag: String,
        private val showDialog: MutableState<Boolean>,
        private val viewModel: PayViewModel,
        private val activity: FragmentActivity,
        private val user: User,
        private val subModel: SubModel,
        private val showDialog2: MutableState<Boolean>
    ) : PurchaseCallback {

        // Only hides the redeem dialog and does not resume the continuation, so the caller keeps
        // waiting for a later event.
        override fun onReset() {
            showDialog.value = false
        }

        override fun onSuccess(orderList: List<OrderInfo>) {
            viewModel.viewModelScope.launch(Dispatchers.Default) {
                // Runs on Default: logs the first order, hands the orders to reportPurchase, then
                // resumes the caller with true. reportPurchase only launches its network work, so
                // the caller resumes before the backend answers; the final success code arrives
                // later through the state fields.
                merchantPay(orderList)
                viewModel.reportPurchase(
                    activity,
                    user,
                    orderList,
                    subModel.goods ?: "",
                    subModel.price ?: "",
                    subModel.currency ?: "",
                    showDialog2
                )
                completeWith(Pair(true, orderList))
            }
        }

        // The toast is queued on Main, but the state write and the resume below run at once on
        // whatever thread delivers the event.
        override fun onConnectionError() {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                ToastUtils2.show(
                    StringRes.gp_connect_interrupted,
                    activity,
                    ToastType.ERROR
                )
            }
            // The 300-credit product is tracked in subscriptionState, which matches how
            // reportPurchase routes that id. Every other one-time product goes to oneTimeState.
            // Here 3 marks a connection error.
            if(subModel.goods == "ven_0512_300_credits"){
                viewModel.subscriptionState.value = 3
            }else{
                viewModel.oneTimeState.value = 3
            }
            Analytics.d("InApp Billing GooglePlay连接中断")
            completeWith(Pair(false, null))
        }

        // Sets code 2 on the same state field the connection-error path would pick, then resumes
        // the caller with false.
        override fun onFailure(error: String?) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                ToastUtils2.show(
                    StringRes.purchase_failure,
                    activity,
                    ToastType.ERROR
                )
            }
            if(subModel.goods == "ven_0512_300_credits"){
                viewModel.subscriptionState.value = 2
            }else{
                viewModel.oneTimeState.value = 2
            }
            Analytics.d("InApp Billing 积分购买失败: $error")
            completeWith(Pair(false, null))
        }

        // An item the store reports as already owned is handled like a new purchase: it is
        // reported to the backend again and the caller gets true.
        override fun onAlreadyOwned(orderList: List<OrderInfo>) {
            viewModel.viewModelScope.launch(Dispatchers.Default) {
                merchantPay(orderList)
                viewModel.reportPurchase(
                    activity,
                    user,
                    orderList,
                    subModel.goods ?: "",
                    subModel.price ?: "",
                    subModel.currency ?: "",
                    showDialog2
                )
                completeWith(Pair(true, orderList))
            }
        }

        // A cancel shows a hint toast instead of an error, sets code 4 and resumes with false.
        override fun onCancel() {
            Analytics.d("InApp Billing 积分购买取消")
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                ToastUtils2.show(
                    StringRes.purchase_cancel,
                    activity,
                    ToastType.HINT
                )
            }

            if(subModel.goods == "ven_0512_300_credits"){
                viewModel.subscriptionState.value = 4
            }else{
                viewModel.oneTimeState.value = 4
            }

            completeWith(Pair(false, null))
        }

        // Only logs the first order's goods id. The token becomes a fixed mask when present and
        // null when absent, so no token text reaches the log.
        private suspend fun merchantPay(orders: List<OrderInfo>) {
            val first = orders.firstOrNull()
            Analytics.d("InApp Billing 积分购买成功 订单goosId：${first?.goodsId}" + " ，订单token：${first?.token?.let { "***" }}")
        }

        // Resuming a continuation a second time throws IllegalStateException. Catching it here
        // means only the first outcome reaches purchaseOneTime.
        private fun completeWith(result: Pair<Boolean, List<OrderInfo>?>) {
            try {
                continuation.resumeWith(Result.success(result))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handles subscription purchase events for subscribe. It holds no continuation, so results
     * show only through the state fields, the toasts and the dialog passed to reportPurchase.
     */
    private class SubscriptionBillingCallback(
        private val viewModel: PayViewModel,
        private val activity: FragmentActivity,
        private val user: User,
        private val planId: String,
        private val price: String,
        private val currency: String,
        private val showDialog: MutableState<Boolean>,
        private val subModel: SubModel?
    ) : PurchaseCallback {

        /**
         * Only logs; the start of a subscription purchase changes no state or dialog.
         */
        override fun onReset() {
            Analytics.d("InApp Billing 购买订阅开始")
        }

        /**
         * Passes the offer id so that reportPurchase can look up the offer-specific product code
         * and route the result to subscriptionState.
         */
        override fun onSuccess(orderList: List<OrderInfo>) {
            viewModel.reportPurchase(activity, user, orderList, planId, price, currency, showDialog, subModel?.offerId)
            Analytics.d("InApp Billing 购买订阅成功")
        }

        override fun onConnectionError() {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                ToastUtils2.show(
                    StringRes.gp_connect_interrupted,
                    activity,
                    ToastType.ERROR
                )
            }
            // The state field depends only on whether a non-blank offer id is present. With one,
            // subscriptionState is set; without one, oneTimeState is set, even for a subscription
            // plan.
            if (subModel?.offerId?.isNotBlank() == true) {
                viewModel.subscriptionState.value = 3
            } else {
                viewModel.oneTimeState.value = 3
            }
            Analytics.d("InApp Billing GooglePlay连接中断")
        }

        override fun onFailure(error: String?) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                ToastUtils2.show(
                    StringRes.purchase_failure,
                    activity,
                    ToastType.ERROR
                )
            }
            if (subModel?.offerId?.isNotBlank() == true) {
                viewModel.subscriptionState.value = 2
            } else {
                viewModel.oneTimeState.value = 2
            }
            Analytics.d("InApp Billing 购买订阅失败: $error")
        }

        /**
         * An already-owned subscription is reported again, just as in onSuccess.
         */
        override fun onAlreadyOwned(orderList: List<OrderInfo>) {
            viewModel.reportPurchase(activity, user, orderList, planId, price, currency, showDialog, subModel?.offerId)
            Analytics.d("InApp Billing 已拥有订阅")
        }

        /**
         * Here the state is set before the toast is queued. Code 4 marks a cancel.
         */
        override fun onCancel() {
            if (subModel?.offerId?.isNotBlank() == true) {
                viewModel.subscriptionState.value = 4
            } else {
                viewModel.oneTimeState.value = 4
            }
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                ToastUtils2.show(
                    StringRes.purchase_cancel,
                    activity,
                    ToastType.HINT
                )
            }
            Analytics.d("InApp Billing 购买订阅取消")
        }
    }


    /**
     * Suspends until BillingCallback resumes the continuation with the purchase result. A one-time
     * product is identified by goodsId alone; plan, offer and product id are left empty.
     */
    suspend fun purchaseOneTime(
        user: User,
        subModel: SubModel,
        activity: FragmentActivity,
        showRedeemDialog: MutableState<Boolean>,
        showDialog2: MutableState<Boolean>
    ): Pair<Boolean, List<OrderInfo>?>? = suspendCoroutine { continuation ->

        val params = SubscribeParams(
            goodsId = subModel.goods ?: "",
            planId = "",
            offer = "",
            productId = ""
        )
        // The callback captures this continuation, so a callback event is the only way the
        // suspended call returns.
        val callback = BillingCallback(
            continuation = continuation,
            tag = "buyPointGoods",
            showDialog = showRedeemDialog,
            viewModel = this@PayViewModel,
            activity = activity,
            user = user,
            subModel = subModel,
            showDialog2 = showDialog2
        )

        // The purchase starts on Default in a separate coroutine. The suspendCoroutine block
        // returns at once, and the caller stays suspended until a callback event arrives.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                ServiceLocator.oneTimeChecker().launchBilling(activity, params, callback)
            } catch (e: Throwable) {
                // Errors while starting the purchase are ignored
            }
        }
    }

    /**
     * Starts a subscription purchase without waiting for its outcome; results come back through
     * SubscriptionBillingCallback.
     */
    fun subscribe(
        user: User,
        subModel: SubModel?,
        activity: FragmentActivity,
        dialog: MutableState<Boolean>,
        dialog2: MutableState<Boolean>
    ) {
        viewModelScope.launch {
            // Calling toString on a null id, or on a null subModel, gives the text "null". That
            // text becomes the planId used in the log, the params and the report.
            val planId = subModel?.id.toString()

            val price = subModel?.price ?: ""
            val currency = subModel?.currency ?: ""

            Analytics.d("购买订阅 planId：$planId")

            // With no subModel, the default goods and sku from SubscribeSkus are used and the
            // offer is empty.
            val params = SubscribeParams(
                goodsId = subModel?.goods ?: SubscribeSkus.defaultGoods(),
                planId = planId,
                offer = subModel?.offerId ?: "",
                productId = subModel?.sku ?: SubscribeSkus.defaultSku()
            )

            // The first dialog is closed before the store flow opens. dialog2 is later handed to
            // reportPurchase as its progress dialog.
            withContext(Dispatchers.Main) {
                dialog.value = false
            }

            val callback = SubscriptionBillingCallback(
                viewModel = this@PayViewModel,
                activity = activity,
                user = user,
                planId = planId,
                price = price,
                currency = currency,
                showDialog = dialog2,
                subModel = subModel
            )

            ServiceLocator.subscriptionChecker().launchBilling(activity, params, callback)
        }
    }

    /**
     * The payload carries only the advertising id, which is null when the lookup fails.
     */
    private fun buildAdjustModel(context: Context): AdjustModel = AdjustModel().apply {
        gps_adid = fetchAdsId(context)
    }

    /**
     * getAdvertisingIdInfo blocks and throws when called on the main thread. Here it is reached
     * only from reportPurchase's Default coroutine. Any exception gives null rather than failing
     * the report.
     */
    fun fetchAdsId(context: Context): String? = try {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        adInfo.id
    } catch (e: Exception) {
        Analytics.d("getAdsId failed")
        e.printStackTrace()
        null
    }

    /**
     * Maps a goods id, plan id, or plan id plus offer suffix to the backend product code. An id
     * missing from the map gives null, which reportPurchase turns into an empty string. planIdB()
     * followed by offerSuffix() is a separate key from planIdB() alone.
     */
    private fun getProductId(planId: String): String? = mapOf(
        SubscribeSkus.planIdA() to "107256",
        SubscribeSkus.planIdB() to "107257",
        SubscribeSkus.planIdB() + SubscribeSkus.offerSuffix() to "107258",
        "ven_0512_300_credits" to "106726",
        "ven_0117_credits_600" to "106296",
        "ven_0917_1800_credits" to "107259",
        "ven_0917_3600_credits" to "107260",
        "ven_0917_6000_credits" to "107261",
        "ven_0917_10800_credits" to "107262",
        "ven_0917_22800_credits" to "107263"
    ).let { if (planId in it) it[planId] else null }

    /**
     * Lists the credit packs. reportPurchase marks purchases of these as is_bonus 1 and does not
     * grant VIP for them. The same ids appear as keys in getProductId, so a new pack needs an
     * entry in both.
     */
    private fun isCreditGoods(goodsId: String): Boolean = goodsId in listOf(
        "ven_0512_300_credits",
        "ven_0117_credits_600",
        "ven_0917_1800_credits",
        "ven_0917_3600_credits",
        "ven_0917_6000_credits",
        "ven_0917_10800_credits",
        "ven_0917_22800_credits"
    )

    /**
     * Queries the prices of six credit packs one after another. It resumes with all six SubModels
     * if at least one price is usable, and with null otherwise. The 300-credit pack is not
     * queried.
     */
    suspend fun queryCreditPrices(context: Context): ArrayList<SubModel>? = suspendCoroutine { continuation ->
        viewModelScope.launch(Dispatchers.Default) {

            val goodsSku = arrayListOf("ven_0117_credits_600", "ven_0917_1800_credits",
                "ven_0917_3600_credits", "ven_0917_6000_credits", "ven_0917_10800_credits", "ven_0917_22800_credits")
            // Plan, offer and product id are empty for every pack, so the one-time checker is
            // queried by goods id alone. All four lists are read at the same index and must stay
            // the same length.
            val sids = arrayListOf("", "", "", "", "", "")
            val offersId = arrayListOf("", "", "", "", "", "")
            val productId = arrayListOf("", "", "", "", "", "")
            val productIds = arrayListOf<SubModel>()

            var isSuccess = false
            for (i in sids.indices) {
                val sid = sids[i]
                val subModel = SubModel().also {
                    it.goods = goodsSku[i]
                    it.id = sid
                    it.offerId = offersId[i]
                    it.sku = productId[i]
                }

                val params = SubscribeParams(
                    goodsId = goodsSku[i],
                    planId = sid,
                    offer = offersId[i],
                    productId = productId[i]
                )
                // Index 0 of the result is read as the price and index 1 as the currency.
                val check = ServiceLocator.oneTimeChecker().queryPrice(context, params)

                // A price is usable when it is non-null and not exactly "0.00". One usable price
                // among the six is enough; five null prices and one "4.99" still return the whole
                // list.
                if (check[0] != null && check[0] != "0.00") {
                    isSuccess = true
                }

                subModel.isFreeTrial = false
                // Price and currency are copied only when exactly two values come back. Otherwise
                // the model keeps the values SubModel starts with.
                if (check.size == 2 ) {
                    subModel.price = check[0] ?: ""
                    subModel.currency = check[1] ?: ""
                }
                productIds.add(subModel)
            }

            // Both outcomes log a Price_Search_Result event, with Label1 set to success or failed,
            // before resuming.
            if(isSuccess){
                val bundle = Bundle()
                bundle.putString("Label1","success")
                AnalyticsTracker.logEventWithBundle(
                    context, "Price_Search_Result", bundle)
                continuation.resumeWith(Result.success(productIds))
            }else{
                val bundle = Bundle()
                bundle.putString("Label1","failed")
                AnalyticsTracker.logEventWithBundle(
                    context, "Price_Search_Result", bundle)

                continuation.resumeWith(Result.success(null))
            }

        }
    }

    /**
     * Queries the two subscription plans, plus an offer price for planIdB, and resumes with both
     * models or with null.
     */
    suspend fun querySubscriptionPrices(context: Context): ArrayList<SubModel>? = suspendCoroutine { continuation ->
        viewModelScope.launch(Dispatchers.Default) {
            val goodsb = SubscribeSkus.defaultGoods()
            val goodsa = SubscribeSkus.defaultGoods()

            // Both entries use the default goods, so the plans differ only by planId and sku.
            // planIdB is paired with skuA(), and planIdA with defaultSku().
            val goodsSku = arrayListOf(goodsa, goodsb)
            val sids = arrayListOf(SubscribeSkus.planIdB(), SubscribeSkus.planIdA())
            val offersId = arrayListOf("", "")
            val productId = arrayListOf(SubscribeSkus.skuA(), SubscribeSkus.defaultSku())
            val productIds = arrayListOf<SubModel>()

            var isSuccess = false
            for (i in sids.indices) {
                val sid = sids[i]
                val subModel = SubModel().also {
                    it.goods = goodsSku[i]
                    it.id = sid
                    it.offerId = offersId[i]
                    it.sku = productId[i]
                }
                val subParams = SubscribeParams(
                    goodsId = goodsSku[i],
                    planId = sid,
                    offer = offersId[i],
                    productId = productId[i]
                )
                val srcPrice = ServiceLocator.subscriptionChecker().queryPrice(context, subParams)

                // Only planIdB gets an offer query, using offerSuffix() as the offer. Its price
                // goes into offerprice and does not affect isSuccess.
                if (sid == SubscribeSkus.planIdB()) {
                    val subParamOffer = SubscribeParams(
                        goodsId = goodsSku[i],
                        planId = sid,
                        offer = SubscribeSkus.offerSuffix(),
                        productId = productId[i]
                    )
                    val check = ServiceLocator.subscriptionChecker().queryOfferPrice(context, subParamOffer)
                    if(check.size == 2){
                        subModel.offerprice = check[0] ?: ""
                    }

                }

                // Success follows the same rule as the credit query: any base price that is
                // non-null and not "0.00".
                if (srcPrice[0] != null && srcPrice[0] != "0.00") {
                    isSuccess = true
                }
                subModel.isFreeTrial = false

                if (srcPrice.size == 2) {
                    subModel.price = srcPrice[0] ?: ""
                    subModel.currency = srcPrice[1] ?: ""
                }

                productIds.add(subModel)
            }

            if(isSuccess){
                val bundle = Bundle()
                bundle.putString("Label1","success")
                AnalyticsTracker.logEventWithBundle(
                    context, "Price_Search_Result", bundle)
                continuation.resumeWith(Result.success(productIds))
            }else{
                val bundle = Bundle()
                bundle.putString("Label1","failed")
                AnalyticsTracker.logEventWithBundle(
                    context, "Price_Search_Result", bundle)
                continuation.resumeWith(Result.success(null))
            }

        }
    }

    /**
     * Reports each order to the backend and turns the answer into state, toasts and a purchase
     * record. It returns as soon as the work is launched. For one-time purchases, planId holds the
     * goods id, which is why the isCreditGoods and ven_0512_300_credits checks below apply to it.
     */
    fun reportPurchase(
        context: Context,
        user: User,
        orderList: List<OrderInfo>,
        planId: String,
        price: String,
        currency: String,
        dialog: MutableState<Boolean>,
        offerId: String? = null,
    ) {
        // Shown on the caller's thread before the background work starts; it closes only when a
        // response is handled.
        dialog.value = true
       viewModelScope.launch(Dispatchers.Default) {
            // Each order is sent in its own request. With several orders, the dialog, state and
            // toasts are updated once per response.
            for (order in orderList) {
                val orderId = order.orderId ?: ""

                val orderText = ("订单上报-》 orderId：" + OrderLogFormatter.format(orderId))
                Analytics.d(orderText)

                // Strip escaping so the receipt is embedded as a JSON object
                val backupTransactionId = order.json?.trim()?.replace("\\","")
                // Gson escapes the receipt text inside a string value, and the replacements turn
                // it into a nested object. For example, {"receipt":"{\"a\":1}","signature":"s"}
                // becomes {"receipt":{"a":1},"signature":"s"}. They match only when the field is
                // serialized under the key receipt and directly followed by signature.
                var finaJson = GsonHolder.gson().toJson(
                    Receipt(
                        receipt = backupTransactionId,
                        signature = order.signature
                    )
                )?.replace("\\","")
                      ?.replace("{\"receipt\":\"{","{\"receipt\":{")
                      ?.replace("}\",\"signature",  "},\"signature")
                      ?.replace("\\", "")

                //广告跟踪参数
                //调整参数
                val eventCallList = JsonObject().apply {
                    // is_bonus is 1 for the packs in isCreditGoods and 0 for anything else,
                    // including subscription plans.
                    addProperty("is_bonus", if (isCreditGoods(planId)) 1 else 0)
                }

                // With an offer id, the lookup key is the plan id and the offer id joined
                // together. Only planIdB() with an offer equal to offerSuffix() finds a code; any
                // miss sends an empty product.
                val productId = if (!offerId.isNullOrEmpty()) {
                    getProductId(planId + offerId)
                } else {
                    getProductId(planId)
                } ?: ""

                // amount and currency are the strings taken from SubModel, passed on unchanged.
                // Base64.DEFAULT inserts a newline every 76 output characters, so the newlines are
                // removed to send the receipt as a single line.
                val reportParams = ReportParams(
                    orderId,
                    "8802",
                    productId,
                    price,
                    currency,
                    DataHelper.getDeviceId(context),
                    Base64.encodeToString(
                        finaJson?.toByteArray(Charsets.UTF_8),
                        Base64.DEFAULT
                    ).replace("\n", ""),
                    null,
                    GsonHolder.gson().toJson(buildAdjustModel(context)),
                    GsonHolder.gson().toJson(eventCallList)
                )

                val jsonParams = Gson().toJson(reportParams)
                val body = jsonParams.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

                request(
                    block = { getApiService().reportOrders(user.authorizationToken ?: "", body) },
                    onSuccess = { res ->
                        viewModelScope.launch(Dispatchers.Main) {
                            // After each response, the dialog stays up three more seconds on Main
                            // before closing, whatever the payStatus is.
                            delay(3000)
                            dialog.value = false
                            // Only a payStatus of 200 counts as accepted. Any other value shows a
                            // failure toast and leaves both state fields unchanged.
                            if (res.payStatus == 200  ) {
                                Analytics.d("订单上报成功!")
                                println("上报成功!!")

                                DataHelper.savePurchaseRecord(context, planId)

                                // A credit pack only adds a purchase record. Any other planId also
                                // turns VIP on.
                                if (!isCreditGoods(planId)) {
                                    DataHelper.setVipData(true)
                                }

                                // Follows the same routing as the billing callbacks: the
                                // 300-credit product or a non-blank offer id goes to
                                // subscriptionState, everything else to oneTimeState.
                                if (planId == "ven_0512_300_credits") {
                                    subscriptionState.value = 1
                                }else{
                                    if (!offerId.isNullOrBlank()) {
                                        subscriptionState.value = 1
                                    } else {
                                        oneTimeState.value = 1
                                    }
                                }
                                ToastUtils2.show(
                                    StringRes.purchase_succeed,
                                    context,
                                    ToastType.SUCCESS
                                )
                            } else {
                                ToastUtils2.show(
                                    StringRes.purchase_failure,
                                    context,
                                    ToastType.ERROR
                                )
                            }
                            val backResText = "后台返回的数据：" + res
                            println(backResText)
                        }
                    },
                    onError = { e ->
                        dialog.value = false
                        println(e.errorMessage)
                        if (planId == "ven_0512_300_credits") {
                            // A failed request uses the same routing and sets code 2. It shows a
                            // network-error toast and closes the dialog at once, without the
                            // three-second delay.
                            subscriptionState.value = 2
                        } else {
                            if (!offerId.isNullOrBlank()) {
                                subscriptionState.value = 2
                            } else {
                                oneTimeState.value = 2
                            }
                        }
                        ToastUtils2.show(
                            StringRes.network_error_long,
                            context,
                            ToastType.ERROR
                        )
                    }
                )
            }
        }
    }

}
