/*
 * Sells a one-time in-app product through BillingManager: it looks up its price, starts the
 * purchase flow and handles the results that BillingManager later delivers to a listener.
 * launchBilling must register that listener and store the caller's callback before it connects,
 * because outcomes arrive only through the listener, which reads the shared callback field. When a
 * FragmentActivity is destroyed, that field is cleared. Purchased entries are acknowledged if
 * needed, turned into OrderInfo and passed to BillingManager's purchase handler and to the
 * callback.
 */
package com.obvinix.pay.lifetime

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.obvinix.pay.model.OrderInfo
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BillingManager
import unnamed.PurchaseCallback
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseUpdateListener
import com.android.billingclient.api.AcknowledgePurchaseParams as QueryParams
import unnamed.SkuItem
import unnamed.SubscribeSku
import unnamed.ProductType

/**
 * @description 类描述:终身售卖套餐实现类
 */
class LifeTimeSkuImpl : SubscribeSku {
    /**
     * Set by launchBilling, read by the listener and cleared on ON_DESTROY; while it is null,
     * results are dropped because every use goes through a safe call.
     */
    private var callback: PurchaseCallback? = null
    override suspend fun queryPurchases(): Any? {
        return BillingManager.queryPurchases("inapp")
    }

    override suspend fun checkPurchased(params: SkuItem): Boolean {
        return false
    }

    override suspend fun queryPurchaseHistory(): Any? {
        return BillingManager.queryPurchaseHistory("inapp")
    }

    /**
     * Returns two slots, the price text and the currency code; both stay null if the connection
     * fails, the query fails, the list is empty or no entry matches the sku.
     */
    override suspend fun queryPrice(context: Context, params: SkuItem): Array<String?> {
        val array = arrayOfNulls<String>(2)
        if (!BillingManager.connect(context)) {
            return array
        }
        val resultRsp =
            BillingManager.querySkuDetails(params.sku, "inapp")
        val billingResult = resultRsp?.billingResult
        val skuDetailsList = resultRsp?.skuDetailsList
        if (
            billingResult != null
            && billingResult.responseCode == 0
            && skuDetailsList != null
            && skuDetailsList.isNotEmpty()
        ) {
            val skuDetails =
                skuDetailsList.find { it.sku == params.sku }
                    ?: return array
            //创建 DecimalFormat
            val dp = DecimalFormat(
                "0.00",
                DecimalFormatSymbols.getInstance(Locale.US)
            )
            // Converts micros to major units, for example 1990000 / 10000.0 / 100.0 = 1.99, which
            // is formatted as "1.99" with exactly two decimals and a US decimal point.
            val price = dp.format(skuDetails.priceAmountMicros / 10000.0 / 100.0)
            val currencyCode = skuDetails.priceCurrencyCode
            array[0] = if (price.contains(",")) price.replace(",", ".") else price
            array[1] = currencyCode
        }
        return array
    }


    /**
     * Always returns a single null slot.
     */
    override suspend fun queryOfferPrice(context: Context, params: SkuItem): Array<String?> {
        val array = arrayOfNulls<String>(1)
        return array
    }

    override suspend fun launchBilling(
        activity: Activity,
        params: SkuItem,
        purchaseCallback: PurchaseCallback
    ) {
        // The listener and callback are set before connecting so that the flow launched below
        // reports to them.
        registerPurchaseListener()
        callback = purchaseCallback
        // The lifecycle observer is added on the main thread, which Lifecycle requires. For other
        // Activity types the callback is never cleared.
        withContext(Dispatchers.Main) {
            if (activity is androidx.fragment.app.FragmentActivity) {
                val lifecycle: Lifecycle = activity.lifecycle
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            callback = null
                        }
                    }
                })
            }
        }
        // Reported through the field, which the steps above have just set.
        if (!BillingManager.connect(activity)) {
            callback?.onConnectionError()
            return
        }
        val resultRsp =
            BillingManager.querySkuDetails(params.sku, "inapp")
        val billingResult = resultRsp?.billingResult
        val skuDetailsList = resultRsp?.skuDetailsList
        if (
            billingResult != null
            && billingResult.responseCode == 0
            && skuDetailsList != null
        ) {
            // If the query fails or no entry matches the sku, the method returns without notifying
            // the callback.
            val skuDetails = skuDetailsList.find {
                it.sku == params.sku
            } ?: return
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            // launchBillingFlow runs on the main thread. Only a failed launch is reported here,
            // and it goes to the parameter rather than the field, so it is reported even after a
            // destroy. The purchase outcome arrives later in the listener.
            withContext(Dispatchers.Main) {
                val billingResult1 = BillingManager.getClient()?.launchBillingFlow(
                    activity,
                    flowParams
                )
                if (billingResult1 == null || billingResult1.responseCode != 0) {
                    purchaseCallback.onFailure("not support")
                }
            }
        }
    }

    /**
     * Acknowledges the token through the suspending billing call. It returns true only when a
     * client exists and the response code is 0.
     */
    suspend fun hasPurchase(purchaseToken: String): Boolean {
        val acknowledgePurchaseParams =
            QueryParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
        var response: BillingResult? = null
        BillingManager.getClient()?.also {
            response = it.acknowledgePurchase(acknowledgePurchaseParams)
        }
        val result = response != null && response?.responseCode == 0
        return result
    }

    fun registerPurchaseListener() {
        // Each launchBilling call builds a new listener object that captures this instance, so
        // results go to its current callback.
        BillingManager.setOnPurchaseListener(object : PurchaseUpdateListener {
            override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
                // Code 0 (OK) with a list is handled on a Default-dispatcher coroutine because
                // acknowledging suspends. Code 0 with a null list falls to the final branch and
                // reports "0".
                if (billingResult.responseCode == 0 && purchases != null) {
                    CoroutineScope(Dispatchers.Default).launch {
                        val orderInfoList = ArrayList<OrderInfo>()
                        for (purchase in purchases) {
                            // Only state 1 (PURCHASED) is counted, so pending purchases are
                            // skipped. The acknowledgement result is ignored, and the order is
                            // recorded either way.
                            if (purchase.purchaseState == 1) {
                                //未确认的订单先处理确认
                                if (!purchase.isAcknowledged) {
                                    hasPurchase(purchase.purchaseToken)
                                }
                                orderInfoList.add(OrderInfo().createOrderInfo(purchase))
                            }
                        }
                        // The purchase handler receives the orders tagged LIFE_TIME before the
                        // callback does. If no entry is in the purchased state, neither is called.
                        if (orderInfoList.isNotEmpty()) {
                            BillingManager.getPurchaseHandler().invoke(
                                orderInfoList,
                                ProductType.LIFE_TIME
                            )
                            callback?.onSuccess(orderInfoList)
                        }
                    }

                } else if (billingResult.responseCode == 1) {
                    // Handle an error caused by a user canceling the purchase flow.
                    callback?.onCancel()
                } else if (billingResult.responseCode == 7) {
                    // Code 7 (item already owned) acknowledges and collects orders in the same
                    // way, but reports only through onAlreadyOwned, bypassing the purchase
                    // handler.
                    CoroutineScope(Dispatchers.Default).launch {
                        val orderInfoList = ArrayList<OrderInfo>()
                        purchases?.let {
                            for (purchase in it) {
                                if (purchase.purchaseState == 1) {
                                    //未确认的订单先处理确认
                                    if (!purchase.isAcknowledged) {
                                        hasPurchase(purchase.purchaseToken)
                                    }
                                    orderInfoList.add(OrderInfo().createOrderInfo(purchase))
                                }
                            }
                        }
                        // An empty or null list produces no callback at all.
                        if (orderInfoList.isNotEmpty()) {
                            callback?.onAlreadyOwned(orderInfoList)
                        }
                    }
                } else {
                    // Handle any other error codes.
                    callback?.onFailure(billingResult.responseCode.toString())
                }
            }
        })
    }
}
