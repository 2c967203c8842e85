/*
 * Runs the one-time ("inapp") purchase flow on top of BillingManager. launchBilling stores the
 * caller's callback, installs a purchases-updated listener on BillingManager, connects, looks up
 * product details and starts the Play billing flow on the main thread. Results then arrive
 * asynchronously in that listener, which acknowledges unacknowledged purchased items, converts
 * them to OrderInfo and reports success, cancel, already-owned or failure through the stored
 * callback. The callback field is shared state: each launch replaces it, and the destruction of a
 * FragmentActivity clears it.
 */
package com.obvinix.pay.lifetime

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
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
import unnamed.PaymentChecker
import unnamed.ProductType
import unnamed.PurchaseCallback
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseUpdateListener
import unnamed.SubscribeParams

class LifeTimeImpl : PaymentChecker {
    /**
     * Callback for the purchase in progress, read by the billing listener; once it is null after
     * ON_DESTROY, late results are dropped.
     */
    private var listener: PurchaseCallback? = null
    override suspend fun queryPrice(context: Context, subscribeParams: SubscribeParams): Array<String?> {
        // Slot 0 holds the formatted price and slot 1 the currency code; both stay null if the
        // connection fails.
        val result = arrayOfNulls<String>(2)
        if (!BillingManager.connect(context)) return result

        val productDetail = BillingManager.queryProductDetail(subscribeParams.productId(), "inapp")
        // A missing product or offer falls back to 0 micros, which formats as "0.00".
        val rawPrice = productDetail?.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
        val currencyCode = productDetail?.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
        val formatter = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
        // price is given in micros
        val price = rawPrice / 10000.0 / 100
        val actualPrice = formatter.format(price)
        result[0] = if (actualPrice.contains(",")) {
            actualPrice.replace(",", ".")
        } else {
            actualPrice
        }

        result[1] = currencyCode
        return result
    }


    override suspend fun queryPurchases(): Any? {
        return BillingManager.queryPurchases("inapp")
    }

    override suspend fun checkPurchased(subscribeParams: SubscribeParams): Boolean {
        return false
    }

    override suspend fun queryPurchaseHistory(): Any? {
        return BillingManager.queryPurchaseHistory("inapp")
    }

    override suspend fun queryOfferPrice(context: Context, subscribeParams: SubscribeParams): Array<String?> {
        return arrayOfNulls(1)
    }


    override suspend fun launchBilling(
        activity: Activity,
        subscribeParams: SubscribeParams,
        callback : PurchaseCallback
    ) {
        // Purchase results reach this class only through BillingManager's purchases-updated
        // callback, so the listener is installed before the flow starts.
        registerPurchaseListener()
        listener = callback
        // Lifecycle observers are added on the main thread; a plain Activity that is not a
        // FragmentActivity gets no observer, so its callback is not cleared when it is destroyed.
        withContext(Dispatchers.Main){
            (activity as? FragmentActivity)?.lifecycle?.addObserver(object : LifecycleEventObserver{
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY){
                        listener = null
                    }
                }

            })
        }
        if (!BillingManager.connect(activity)) {
            listener?.onConnectionError()
            return
        }
        val productId = subscribeParams.productId()
        // If the product cannot be found, the method returns without notifying the callback.
        val productDetail = BillingManager.queryProductDetail(productId, "inapp") ?: return
        val productDetailsParams = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetail)
                    .build()
            )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParams)
            .build()

        // Only an immediate non-OK code, or a null code when there is no client, is reported here;
        // otherwise the outcome arrives later through the listener.
        withContext(Dispatchers.Main) {
            val result = BillingManager.getClient()?.launchBillingFlow(activity, billingFlowParams)?.responseCode
            if(result == null || result != 0){
                listener?.onFailure("code $result")
            }
        }
    }

    /**
     * Acknowledges the purchase token and returns true only when a client exists and answers with
     * code 0.
     */
    suspend fun consumePurchase(purchaseToken: String): Boolean {
        val consumeParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build()

        val result = BillingManager.getClient()?.acknowledgePurchase(consumeParams)
        return result?.responseCode == 0
    }

    fun registerPurchaseListener() {
        BillingManager.setOnPurchaseListener(object : PurchaseUpdateListener {
            override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
                // Code 0 is OK; only items in the PURCHASED state are collected, so pending ones
                // are skipped.
                if (result.responseCode == 0 && purchases != null){
                    CoroutineScope(Dispatchers.IO).launch{
                        val list = ArrayList<OrderInfo>()
                        purchases.forEach {
                            if (it.purchaseState == Purchase.PurchaseState.PURCHASED){
                                if (!it.isAcknowledged){
                                    // The acknowledge result is not checked, and the order is
                                    // reported either way.
                                    consumePurchase(it.purchaseToken)
                                }
                                val orderInfo = OrderInfo().createOrderInfo(it)
                                list.add(orderInfo)
                            }
                        }
                        if(list.isNotEmpty()){
                            // The app-wide purchase handler runs before the callback, and only
                            // when at least one purchased item was found.
                            BillingManager.getPurchaseHandler().invoke(list, ProductType.LIFE_TIME)
                            listener?.onSuccess(list)
                        }
                    }
                }else if (result.responseCode == 1){
                    // Code 1 means the user cancelled the flow.
                    listener?.onCancel()
                }
                else if(result.responseCode == 7){
                    // item already owned: restore the existing purchases
                    CoroutineScope(Dispatchers.IO).launch{
                        val list = ArrayList<OrderInfo>()
                        // Purchases may be null here, in which case the list stays empty and
                        // nothing is reported.
                        purchases?.forEach {
                            if (it.purchaseState == Purchase.PurchaseState.PURCHASED){
                                if (!it.isAcknowledged){
                                    consumePurchase(it.purchaseToken)
                                }
                                val orderInfo = OrderInfo().createOrderInfo(it)
                                list.add(orderInfo)
                            }
                        }
                        if(list.isNotEmpty()){
                            listener?.onAlreadyOwned(list)
                        }
                    }
                }
                else {
                    // Any other code is passed to the callback as its decimal string, for example
                    // "6".
                    listener?.onFailure(result.responseCode.toString())
                }
            }
        })
    }
}
