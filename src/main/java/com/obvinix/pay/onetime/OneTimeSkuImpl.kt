/*
 * Handles one-time in-app products through the Play Billing client: it reads a product's price and
 * currency, starts the purchase screen and turns the purchase results into order records.
 * launchBilling registers the shared purchase listener and stores the caller's callback before it
 * opens the billing flow. Results then arrive through that listener, which processes them off the
 * main thread. Purchased items that are not yet acknowledged are consumed, which lets the same
 * product be bought again. The stored callback is the only state the listener and the launch path
 * share, and it is cleared when the hosting FragmentActivity is destroyed.
 */
package com.obvinix.pay.onetime

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.consumePurchase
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
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseUpdateListener
import unnamed.SubscribeParams
import com.android.billingclient.api.BillingFlowParams as mx
import com.android.billingclient.api.ConsumeParams as lj0

class OneTimeSkuImpl : PaymentChecker {
    private var callback : PurchaseCallback? = null
    override suspend fun queryPrice(
        context: Context,
        params: SubscribeParams
    ): Array<String?> {
        // Index 0 holds the formatted price and index 1 the currency code; both stay null on any
        // failure.
        val result = arrayOfNulls<String>(2)
        if (!BillingManager.connect(context)) return result
        val queryRes = BillingManager.querySkuDetails(params.skuId(), BillingClient.SkuType.INAPP)
        val skuProduct = queryRes?.billingResult
        if (skuProduct?.responseCode == BillingResponseCode.OK && queryRes != null) {
            val skuList = queryRes.skuDetailsList
            if(skuList!=null && skuList.isNotEmpty()) {
                skuList.let {
                    val sku = skuList.firstOrNull { product ->  product.sku == params.skuId() } ?: return result
                    // price is given in micros
                    var amount = (sku.priceAmountMicros.toDouble() / 10000.toDouble() / 100.toDouble())
                    // Locale.US symbols always give a dot as the decimal separator, and "0.00"
                    // keeps exactly two decimals: 4.99 gives "4.99" and 5.0 gives "5.00".
                    var priceStr = DecimalFormat(
                        "0.00", DecimalFormatSymbols.getInstance(
                            Locale.US
                        )
                    ).format(amount)
                    if (priceStr.contains(",")) {
                        priceStr = priceStr.replace(",", ".")
                    }
                    result[0] =priceStr
                    result[1] =sku.priceCurrencyCode
                }
            }
        }
        return result
    }

    override suspend fun queryPurchaseHistory(): Any? =
        BillingManager.queryPurchaseHistory(BillingClient.SkuType.INAPP)

    /**
     * One-time products always report false here.
     */
    override suspend fun checkPurchased(params: SubscribeParams): Boolean = false
    override suspend fun queryPurchases(): Any? =
        BillingManager.queryPurchases(BillingClient.SkuType.INAPP)

    /**
     * The result is a one-element array whose only entry is null.
     */
    override suspend fun queryOfferPrice(
        context: Context,
        params: SubscribeParams
    ): Array<String?> =
        arrayOfNulls(1)

    override suspend fun launchBilling(
        activity: Activity,
        params: SubscribeParams,
        callback: PurchaseCallback
    ) {
        // The listener is set before the flow opens, so its results reach this instance's
        // callback.
        registerPurchaseListener()
        this.callback = callback
        withContext(Dispatchers.Main) {
            if (activity is FragmentActivity) {
                val owner = activity
                // Clearing the field on ON_DESTROY keeps later purchase results from reaching a
                // destroyed screen.
                val observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        this@OneTimeSkuImpl.callback = null
                    }
                }
                owner.lifecycle.addObserver(observer)
            }
        }

        // If there is no connection, the call ends after onConnectionError, and the flow is
        // never launched.
        if (!BillingManager.connect(activity)) {
            this.callback?.onConnectionError()
            return
        }
        val queryRes = BillingManager.querySkuDetails(params.skuId(), BillingClient.SkuType.INAPP)
        val skuProduct = queryRes?.billingResult
        if (skuProduct?.responseCode == BillingResponseCode.OK && queryRes != null) {
            // If no details come back, or none match the SKU, the method returns without telling
            // the callback anything.
            val skuDetails = queryRes.skuDetailsList ?: return
            val skuDetail = skuDetails.firstOrNull { item ->  item.sku == params.skuId() } ?: return
            val flowParams = mx.newBuilder()
                .setSkuDetails(skuDetail)
                .build()
            withContext(Dispatchers.Main) {
                val responseCode = BillingManager.getClient()
                    ?.launchBillingFlow(activity, flowParams)
                    ?.responseCode
                // In Play Billing, 0 is BillingResponseCode.OK; a null client also lands in the
                // else branch.
                if (responseCode == 0) {
                    this@OneTimeSkuImpl.callback?.onReset()
                } else {
                    // This uses the parameter, not the field, so the failure is still reported
                    // after the field has been cleared.
                    callback.onFailure("not support")
                }
            }
        }
    }

    /**
     * Returns true only on an OK consume result; a missing client or a null result gives false.
     */
    suspend fun consumePurchase(token: String): Boolean {
        val params = lj0.newBuilder()
            .setPurchaseToken(token)
            .build()
        val client = BillingManager.getClient()
        val queryRes = if (client == null) null else client.consumePurchase(params)
        val consumeResponseCode = queryRes?.billingResult
        if (consumeResponseCode?.responseCode == BillingResponseCode.OK) {
            return true
        }
        return false

    }


    fun registerPurchaseListener() {
        BillingManager.setOnPurchaseListener(object : PurchaseUpdateListener {
            override fun onPurchasesUpdated(
                result: BillingResult,
                purchases: List<Purchase>?
            ) {
                // Successful purchases are handled in a new scope on Dispatchers.Default, because
                // processing suspends on consume calls.
                if (result.responseCode == BillingResponseCode.OK && purchases != null) {
                    val scope = CoroutineScope(Dispatchers.Default)
                    scope.launch { processPurchases(purchases) }
                    return
                }
                
                // An OK code with a null purchase list matches no branch here and reaches
                // onFailure as "0".
                when (result.responseCode) {
                    BillingResponseCode.USER_CANCELED -> {
                        callback?.onCancel()
                        return
                    }
                    BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        val scope = CoroutineScope(Dispatchers.Default)
                        // The purchase list may be null here; the fallback then reports nothing.
                        scope.launch { processPurchasesFallback(purchases) }
                        return
                    }
                }
                
                // Any other code is passed on as its number in text, for example "7".
                callback?.onFailure(
                    result.responseCode.toString()
                )
            }
        })
    }

    private suspend fun processPurchases(purchases: List<Purchase?>) {
        val subOrders = mutableListOf<OrderInfo>()
        for (purchase in purchases) {
            // Pending or unspecified purchases are skipped, so they create no order and are not
            // consumed.
            if (purchase?.purchaseState == Purchase.PurchaseState.PURCHASED) {
                // The consume result is ignored, so the order is recorded even if consuming fails.
                if (!purchase.isAcknowledged) consumePurchase(purchase.purchaseToken)
                val orderInfo = OrderInfo()
                subOrders.add(orderInfo.createOrderInfo(purchase))
            }
        }
        // The shared handler runs before the callback. If nothing was purchased, neither is
        // called.
        if(subOrders.isNotEmpty()) {
            BillingManager.getPurchaseHandler().invoke(subOrders, ProductType.ONE_TIME)
            callback?.onSuccess(subOrders)
        }
    }

    /**
     * Works the same way as processPurchases, but it reports through onAlreadyOwned and does not
     * call the shared result handler.
     */
    private suspend fun processPurchasesFallback(purchases: List<Purchase?>?) {
        val subOrders = mutableListOf<OrderInfo>()
        purchases?.forEach { purchase ->
            if (purchase?.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) consumePurchase(purchase.purchaseToken)
                val orderInfo = OrderInfo()
                subOrders.add(orderInfo.createOrderInfo(purchase))
            }
        }
        if (subOrders.isNotEmpty()) {
            callback?.onAlreadyOwned(subOrders)
        }
    }
}
