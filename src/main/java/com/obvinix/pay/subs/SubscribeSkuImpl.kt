/*
 * Prices and purchases Google Play subscriptions through BillingManager. The price queries
 * connect, fetch "subs" SKU details for the requested sku and fill a two-slot array with the
 * formatted amount and the currency code. launchBilling installs the purchase-update listener and
 * stores the caller's callback, then connects, finds the matching SKU details and starts the
 * billing flow on the main thread. Outcomes arrive later in that listener, which acknowledges
 * completed purchases, wraps them as OrderInfo and reports them through the stored callback. That
 * callback field is the state shared between launching and result handling.
 */
package com.obvinix.pay.subs

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.obvinix.pay.model.OrderInfo
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BillingManager
import unnamed.PaymentChecker
import unnamed.ProductType
import unnamed.PurchaseCallback
import com.android.billingclient.api.BillingFlowParams as PurchaseFlowParams
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseUpdateListener
import com.android.billingclient.api.AcknowledgePurchaseParams as QueryParams
import unnamed.SubscribeParams
import com.android.billingclient.api.acknowledgePurchase

class SubscribeSkuImpl : PaymentChecker {

    /**
     * Callback for the purchase flow started most recently; set by launchBilling, read by the
     * update listener, and nulled when a FragmentActivity passed to launchBilling is destroyed.
     */
    private var purchaseListener: PurchaseCallback? = null

    override suspend fun queryPrice(context: Context, params: SubscribeParams): Array<String?> {
        // Slot 0 holds the price text and slot 1 the currency code; both stay null if the
        // connection fails, the query is not OK, or no entry matches the sku.
        var subscriptionPriceList = arrayOfNulls<String>(2)
        if (!BillingManager.connect(context)) {
            return subscriptionPriceList
        }
        val skuDetailsResult = BillingManager.querySkuDetails(params.sku, "subs")
        val billingResult = skuDetailsResult?.billingResult
        val list = skuDetailsResult?.skuDetailsList
        // response code 0 means OK
        if (billingResult == null || billingResult.responseCode != 0 ||
            list.isNullOrEmpty()
        ) {
            return subscriptionPriceList
        }
        // The query is made for one sku, but the list is still matched by sku and only the first
        // match is used.
        for (item in list) {
            if (item.sku == params.sku) {
                val sku = item

                var text = "getGoodsPrice: ${sku.subscriptionPeriod}"

                val decimalFormat = DecimalFormat(
                    "0.00",
                    DecimalFormatSymbols.getInstance(Locale.US)
                )
                // Dividing by 10000.0 and then by 100.0 converts micros to whole units, e.g.
                // 4990000 micros gives 4.99, formatted as "4.99"; US symbols fix the decimal
                // separator regardless of device locale.
                val goodsPriceStr =
                    decimalFormat.format(sku.priceAmountMicros / 10000.0 / 100.0)
                val currencyCode = sku.priceCurrencyCode

                // Any comma in the formatted text becomes a dot, so callers get a dot-separated
                // amount.
                val goodsPriceToUse = if (goodsPriceStr.contains(",")) {
                    goodsPriceStr.replace(",", ".")
                } else {
                    goodsPriceStr
                }
                subscriptionPriceList[0] = goodsPriceToUse
                subscriptionPriceList[1] = currencyCode
                break
            }
        }
        return subscriptionPriceList
    }

    override suspend fun queryPurchases(): List<Purchase> {
        return BillingManager.queryPurchases("subs")
    }

    override suspend fun checkPurchased(params: SubscribeParams): Boolean {
        return true
    }

    override suspend fun queryPurchaseHistory(): List<PurchaseHistoryRecord> {
        return BillingManager.queryPurchaseHistory("subs")
    }

    /**
     * Same lookup as queryPrice, but slot 0 takes the introductory price, e.g. 990000 micros gives
     * "0.99", while the currency still comes from priceCurrencyCode.
     */
    override suspend fun queryOfferPrice(context: Context, params: SubscribeParams): Array<String?> {
        val subscriptionPriceList = arrayOfNulls<String>(2)
        if (!BillingManager.connect(context)) {
            return subscriptionPriceList
        }

        val skuDetailsResult = BillingManager.querySkuDetails(params.sku, "subs")
        val billingResult = skuDetailsResult?.billingResult
        val list = skuDetailsResult?.skuDetailsList

        // response code 0 means OK
        if (billingResult == null || billingResult.responseCode != 0 ||
            list.isNullOrEmpty()
        ) {
            return subscriptionPriceList
        }
        for (item in list) {
            if (item.sku == params.sku) {
                val sku = item
                val decimalFormat = DecimalFormat(
                    "0.00",
                    DecimalFormatSymbols.getInstance(Locale.US)
                )
                val caseAmountStr =
                    decimalFormat.format(sku.introductoryPriceAmountMicros / 10000.0 / 100.0)
                val currencyCode = sku.priceCurrencyCode
                val goodsPriceToUse = if (caseAmountStr.contains(",")) {
                    caseAmountStr.replace(",", ".")
                } else {
                    caseAmountStr
                }
                subscriptionPriceList[0] = goodsPriceToUse
                subscriptionPriceList[1] = currencyCode
                break
            }
        }
        return subscriptionPriceList
    }

    override suspend fun launchBilling(
        activity: Activity,
        params: SubscribeParams,
        callback: PurchaseCallback
    ) {
        // The listener and callback are set before the flow starts so that no purchase update can
        // arrive before there is something to receive it.
        registerPurchaseListener()
        this.purchaseListener = callback
        // Lifecycle observers have to be added on the main thread, so the code switches there;
        // only FragmentActivity exposes a lifecycle here, and for other activities the callback is
        // never cleared.
        withContext(Dispatchers.Main) {
            if (activity is FragmentActivity) {
                activity.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            this@SubscribeSkuImpl.purchaseListener = null
                        }
                    }
                })
            }
        }


        // A failed connection is the only early exit that reports to the callback; a failed or
        // empty SKU query returns without calling it.
        if (!BillingManager.connect(activity)) {
            callback.onConnectionError()
            return
        }

        val skuDetailsResult = BillingManager.querySkuDetails(params.sku, "subs")
        val billingResult = skuDetailsResult?.billingResult
        val list = skuDetailsResult?.skuDetailsList

        // response code 0 means OK
        if (billingResult == null || billingResult.responseCode != 0 ||
            list == null
        ) {
            return
        }
        for (item in list) {
            if (item.sku == params.sku) {
                val skuDetails = item
                val flowParams =
                    PurchaseFlowParams.newBuilder().setSkuDetails(skuDetails).build()

                // launchBillingFlow is called on the main thread; a missing client gives a null
                // code, which is reported the same way as a non-zero code.
                withContext(Dispatchers.Main) {
                    val responseCode = BillingManager.getClient()?.launchBillingFlow(activity, flowParams)?.responseCode
                    if (responseCode == null || responseCode != 0) {
                        callback.onFailure("not support")
                    }
                }

                break
            }
        }
    }


    /**
     * Uses the billing-ktx suspend extension; returns false when BillingManager has no client, and
     * true only for response code 0.
     */
    suspend fun acknowledgePurchase(token: String): Boolean {
        val params =
            QueryParams.newBuilder().setPurchaseToken(token).build()
        val client = BillingManager.getClient() ?: return false
        val acknowledgePurchaseResult = client.acknowledgePurchase(params)
        return acknowledgePurchaseResult?.responseCode == 0
    }

    fun registerPurchaseListener() {
        // Replaces whatever listener BillingManager held, so each launch re-registers this one.
        BillingManager.setOnPurchaseListener(object : PurchaseUpdateListener {
            override fun onPurchasesUpdated(result: BillingResult, list: List<Purchase>?) {
                when {
                    // 0: OK
                    result.responseCode == 0 && list != null -> {
                        // Work moves into a new Default-dispatcher coroutine because acknowledging
                        // suspends and this listener method does not.
                        CoroutineScope(Dispatchers.Default).launch {
                            val newPurchaseList = arrayListOf<OrderInfo>()

                            list.iterator().forEach {
                                val purchase = it
                                // Only PURCHASED entries are collected, so pending purchases
                                // produce no callback; each acknowledgement finishes before its
                                // OrderInfo is built.
                                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    if (!purchase.isAcknowledged) {
                                        acknowledgePurchase(purchase.purchaseToken)
                                    }
                                    val orderInfo = OrderInfo().createOrderInfo(purchase)
                                    newPurchaseList.add(orderInfo)
                                }
                            }

                            if (newPurchaseList.isNotEmpty()) {
                                // The global purchase handler gets the orders tagged
                                // ProductType.SUB before the per-flow callback, which may already
                                // be null if the activity was destroyed.
                                BillingManager.getPurchaseHandler().invoke(newPurchaseList, ProductType.SUB)
                                purchaseListener?.onSuccess(newPurchaseList)

                            }

                        }

                    }
                    // 1: user canceled
                    result.responseCode == 1 -> {

                        purchaseListener?.onCancel()
                    }
                    // 7: item already owned
                    result.responseCode == 7 -> {
                        CoroutineScope(Dispatchers.Default).launch {
                            val purchaseOrderInfoList = arrayListOf<OrderInfo>()
                            // The list may be null for this code, so it is read with safe calls;
                            // these orders go only to onAlreadyOwned and not to the global
                            // purchase handler.
                            list?.iterator()?.forEach {
                                val purchase = it
                                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    if (!purchase.isAcknowledged) {
                                        acknowledgePurchase(purchase.purchaseToken)
                                    }
                                    val orderInfo = OrderInfo().createOrderInfo(purchase)
                                    purchaseOrderInfoList.add(orderInfo)
                                }

                            }
                            if (purchaseOrderInfoList.isNotEmpty()) {
                                purchaseListener?.onAlreadyOwned(purchaseOrderInfoList)
                            }
                        }
                    }
                    else -> {
                        // Any other response code is passed to the callback as its decimal string,
                        // e.g. 3 becomes "3".
                        purchaseListener?.onFailure(result.responseCode.toString())
                    }
                }
            }
        })
    }
}
