/*
 * Implements one-time in-app purchases on top of BillingManager: it formats product prices, lists
 * owned and past purchases, and runs the purchase flow. A call to purchase first installs a shared
 * purchase-update handler and stores the caller's callback. It then may consume a matching earlier
 * purchase and launches the billing flow. Later results arrive asynchronously in the handler,
 * which consumes qualifying purchases, builds OrderInfo lists and reports back through the stored
 * callback. That callback is the only state shared between the launch path and the handler.
 */
package com.obvinix.pay.onetime

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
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
import unnamed.ProductType
import unnamed.PurchaseCallback
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseUpdateListener
import unnamed.SkuItem
import unnamed.SubscribeSku

class OneTimeImpl : SubscribeSku {

    /**
     * Written by purchase and cleared when the host activity is destroyed. It is read from IO
     * coroutines in the update handler, so results arriving after destruction are dropped.
     */
    private var listener: PurchaseCallback? = null

    override suspend fun queryPrice(
        context: Context,
        sku: SkuItem
    ): Array<String?> {
        // Index 0 holds the formatted price and index 1 the currency code; both stay null when
        // billing is not connected.
        val result = arrayOfNulls<String>(2)
        if (!BillingManager.connect(context)) return result
        val skuDetailsResult = BillingManager.queryProductDetail(
            sku.skuId(),
            "inapp"
        )
        val skuDetail = skuDetailsResult
        // Missing details fall back to 0 micros and an empty currency, giving "0.00" and "".
        val priceOrigin = skuDetail?.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
        val currency = skuDetail?.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
        val df = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
        // micros to currency units
        val price = df.format(priceOrigin / 10000.0 / 100)
        if (price.contains(",")) {
            result[0] = price.replace(",", ".")
        } else {
            result[0] = price
        }
        result[1] = currency
        return result
    }

    override suspend fun queryPurchases(): List<Purchase> {
        return BillingManager.queryPurchases("inapp")
    }

    override suspend fun checkPurchased(sku: SkuItem): Boolean {
        return false
    }

    override suspend fun queryPurchaseHistory(): List<PurchaseHistoryRecord> {
        return BillingManager.queryPurchaseHistory("inapp")
    }

    /**
     * Ignores both arguments and always returns a one-element array holding null.
     */
    override suspend fun queryOfferPrice(context: Context, sku: SkuItem): Array<String?> {
        return arrayOfNulls(1)
    }

    override suspend fun launchBilling(activity: Activity, sku: SkuItem, callback: PurchaseCallback) {
        // The handler is installed before the callback is stored and before any early return, so
        // even the not-available path leaves it registered.
        registerPurchaseListener()
        listener = callback
        // Lifecycle observers must be added on the main thread; a non-FragmentActivity gets no
        // observer, so its callback is only replaced by the next purchase call.
        withContext(Dispatchers.Main) {
            (activity as? FragmentActivity)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    listener = null
                }
            })
        }
        if (!BillingManager.connect(activity)) {
            listener?.onConnectionError()
            return
        }
        // When the first product of the first history record equals this sku id, that
        // record's token is consumed so the same item can be bought again.
        val purchases = queryPurchaseHistory()
        val replaceAbo = if (purchases.firstOrNull()?.products?.firstOrNull() == sku.skuId()) {
            true
        } else {
            purchases.firstOrNull()?.products?.firstOrNull() == sku.skuId()
        }
        if (replaceAbo) {
            val token = purchases.first().purchaseToken
            consumePurchase(token)
        }
        val skuDetails = BillingManager.queryProductDetail(
            sku.skuId(),
            "inapp"
        )
        // Without product details the call ends silently, and no callback fires.
        if (skuDetails == null) {
            return
        }
        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(skuDetails)
            .build()
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()
        // Launching must happen on Main. A zero code only means the flow started; the purchase
        // outcome arrives later through the update handler.
        withContext(Dispatchers.Main) {
            val result = BillingManager.getClient()?.launchBillingFlow(activity, billingFlowParams)
            val code = result?.responseCode
            // 0 = OK
            if (code == null || code != 0) {
                listener?.onFailure("code $code")
            } else {
                listener?.onReset()
            }
        }
    }

    /**
     * Returns true only when the consume result's response code is 0; a null billing client yields
     * false.
     */
    suspend fun consumePurchase(purchaseToken: String): Boolean {
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        val result = BillingManager.getClient()?.consumePurchase(params)
        return if (result?.billingResult?.responseCode == 0) {
            true
        } else {
            result?.billingResult?.responseCode == 0
        }
    }

    fun registerPurchaseListener() {
        BillingManager.setOnPurchaseListener(object : PurchaseUpdateListener {
            override fun onPurchasesUpdated(
                billingResult: BillingResult,
                purchases: MutableList<Purchase>?
            ) {
                val response = billingResult.responseCode
                when {
                    // OK
                    response == 0 && purchases != null -> {
                        // Runs in a new IO scope because consumePurchase suspends. Each purchase
                        // in the PURCHASED state is consumed unless acknowledged, and it is added to
                        // the order list whatever the consume result.
                        CoroutineScope(Dispatchers.IO).launch {
                            val orderList = mutableListOf<OrderInfo>()
                            for (purchase in purchases) {
                                if (purchase.purchaseState == 1) {
                                    if (!purchase.isAcknowledged) {
                                        consumePurchase(purchase.purchaseToken)
                                    }

                                    var orderInfo = OrderInfo().createOrderInfo(purchase)
                                    orderList.add(orderInfo)
                                }
                            }
                            if (orderList.isNotEmpty()) {
                                // Orders are synced with the ONE_TIME type before the callback
                                // hears of them; an empty list skips both steps.
                                BillingManager.getPurchaseHandler().invoke(orderList,ProductType.ONE_TIME)
                                listener?.onSuccess(orderList)
                            }
                        }

                    }
                    // user canceled
                    response == 1 -> {
                        listener?.onCancel()
                    }
                    // item already owned
                    response == 7 -> {
                        // Applies the same filtering and consuming as the OK branch, but reports
                        // through onAlreadyOwned and does no sync.
                        CoroutineScope(Dispatchers.IO).launch {
                            val orderList = mutableListOf<OrderInfo>()
                            if (purchases != null) {
                                for (purchase in purchases) {
                                    if (purchase.purchaseState == 1) {
                                        if (!purchase.isAcknowledged) {
                                            consumePurchase(purchase.purchaseToken)
                                        }

                                        var orderInfo = OrderInfo().createOrderInfo(purchase)
                                        orderList.add(orderInfo)
                                    }
                                }
                            }
                            if (orderList.isNotEmpty()) {
                                listener?.onAlreadyOwned(orderList)
                            }
                        }

                    }
                    else -> {
                        // Every other response code is passed to onError as its decimal string.
                        listener?.onFailure(billingResult.responseCode.toString())
                    }
                }
            }
        })
    }
}
