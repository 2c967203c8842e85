/*
 * Sells and checks Google Play subscriptions through the shared BillingManager: it reads a plan's
 * price and currency, checks product details for a plan, and starts the purchase flow.
 * launchBilling installs the purchase listener, stores the caller's callback in listener,
 * connects, resolves product details and an offer token, and opens the billing screen on the main
 * thread. Results come back later through onPurchaseUpdate, which acknowledges new purchases on an
 * IO coroutine, wraps them as OrderInfo and passes them to the purchase handler and to listener.
 * listener is shared state, and it is cleared when a FragmentActivity is destroyed, so late
 * results are dropped.
 */
package com.obvinix.pay.subs

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.obvinix.pay.model.OrderInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BillingManager
import unnamed.PaymentChecker
import unnamed.ProductType
import unnamed.PurchaseCallback
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseUpdateListener
import com.android.billingclient.api.AcknowledgePurchaseParams as QueryParams
import unnamed.SubscribeParams
import com.android.billingclient.api.acknowledgePurchase as acknowledge

class SubscribeImpl : PaymentChecker {
    /**
     * Callback from the latest launchBilling call, read by the purchase listener. It is nullable
     * so events that arrive after the activity's ON_DESTROY reach no one.
     */
    var listener: PurchaseCallback? = null

    override suspend fun queryPrice(
        context: Context,
        params: SubscribeParams
    ): Array<String?> {
        // The result slots are [price, currency code]. Both stay null when the connection fails or
        // no product details are found.
        val array = arrayOfNulls<String>(2)
        val isConnected = BillingManager.connect(context)
        if (!isConnected) {
            return array
        }
        val productDetails =
            BillingManager.queryProductDetail(params.skuId(), BillingClient.ProductType.SUBS)
                ?: return array
        // An empty offer id is passed here, so the base plan's own price is read, while
        // queryOfferPrice passes the caller's offer.
        var price: String = BillingManager.getPrice(
            productDetails,
            params.productId(), ""
        )
        val currencyCode: String = BillingManager.getCurrencyCode(
            productDetails,
            params.productId()
        )
        // Every comma becomes a dot, so "9,99" is returned as "9.99".
        price = if (price.contains(",")) price.replace(",", ".") else price
        array[0] = price
        array[1] = currencyCode
        return array
    }


    override suspend fun queryPurchases() =
        BillingManager.queryPurchases(BillingClient.ProductType.SUBS)

    /**
     * Looks only at the queried product details, not at purchases. The result is true only for a
     * non-empty offer whose base plan and offer both appear in the product's offers. It does not
     * connect first.
     */
    override suspend fun checkPurchased(params: SubscribeParams): Boolean {
        if (params.offer.length > 0) {
            val productDetails =
                BillingManager.queryProductDetail(
                    params.skuId(),
                    BillingClient.ProductType.SUBS
                )
                    ?: return false
            // Null items give false.
            productDetails.subscriptionOfferDetails?.let {
                for (subscriptionItem in it) {
                    if (subscriptionItem.basePlanId == params.productId() &&
                        subscriptionItem.offerId == params.offer
                    )
                        return true
                }
            }
            return false
        }
        return false
    }

    override suspend fun queryPurchaseHistory() =
        BillingManager.queryPurchaseHistory(BillingClient.ProductType.SUBS)

    /**
     * Same steps as queryPrice, but the price lookup is narrowed to params.offer.
     */
    override suspend fun queryOfferPrice(
        context: Context,
        params: SubscribeParams
    ):
            Array<String?> {
        val array = arrayOfNulls<String>(2)
        val isConnected = BillingManager.connect(context)
        if (!isConnected) {
            return array
        }
        val productDetails =
            BillingManager.queryProductDetail(params.skuId(), BillingClient.ProductType.SUBS)
                ?: return array
        var price: String = BillingManager.getPrice(
            productDetails,
            params.productId(), params.offer
        )
        val currencyCode: String = BillingManager.getCurrencyCode(
            productDetails,
            params.productId()
        )
        price = if (price.contains(",")) price.replace(",", ".") else price
        array[0] = price
        array[1] = currencyCode
        return array
    }

    override suspend fun launchBilling(
        activity: Activity,
        params: SubscribeParams,
        callback: PurchaseCallback
    ) {
        // The purchase listener must be installed before the flow launches, or the purchase result
        // would not reach this instance.
        registerPurchaseListener()
        listener = callback
        // androidx Lifecycle.addObserver must run on the main thread, hence the switch. A new
        // observer is added on every launch.
        withContext(Dispatchers.Main) {
            if (activity is FragmentActivity) {
                activity.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            // Drop the callback once the activity is destroyed
                            listener = null
                        }
                    }
                })
            }
        }
        val isConnected = BillingManager.connect(activity)
        if (!isConnected) {
            // Only the connection failure is reported here. A null product-details result below
            // returns with no callback at all.
            listener?.onConnectionError()
            return
        }
        val productDetails =
            BillingManager.queryProductDetail(params.skuId(), BillingClient.ProductType.SUBS)
                ?: return
        val offerToken =
            BillingManager.getOfferToken(productDetails, params.productId(), params.offer)
        // An empty token means no offer matched the product id and base plan. This error goes to
        // the callback argument directly, not through listener.
        if (offerToken.isEmpty()) {
            callback.onFailure("offerToken empty")
            return
        }
        val subsDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(subsDetailsParams))
            .build()
        // The billing flow is launched on the main thread. A missing client is reported as "code
        // null". OK only means the screen opened, and the purchase outcome arrives in
        // onPurchaseUpdate.
        withContext(Dispatchers.Main) {
            val code = BillingManager.getClient()
                ?.launchBillingFlow(activity, flowParams)?.responseCode
            if (code == null || code != BillingClient.BillingResponseCode.OK)
                listener?.onFailure("code $code")
        }
    }

    /**
     * Returns true only when a client exists and the acknowledge call answers OK.
     */
    suspend fun acknowledgePurchase(purchaseToken: String): Boolean {
        val acknowledgePurchaseParams = QueryParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        val result = BillingManager.getClient()?.acknowledge(acknowledgePurchaseParams)
        "核销结果：" + result?.responseCode
        return result != null && result.responseCode == BillingClient.BillingResponseCode.OK
    }


    fun registerPurchaseListener() {
        BillingManager.setOnPurchaseListener(object : PurchaseUpdateListener {
            override fun onPurchasesUpdated(result: BillingResult, list: List<Purchase>?) {
                // A success needs both an OK code and a list. OK with a null list falls through to
                // the final else and is reported as "0", the value of OK.
                if (result.responseCode == BillingClient.BillingResponseCode.OK &&
                    list != null
                ) {
                    // Acknowledging is a suspend call, so the list is processed off the callback
                    // thread on a fresh IO scope.
                    CoroutineScope(Dispatchers.IO).launch {
                        val currentPurchases = ArrayList<OrderInfo>()
                        for (purchase in list) {
                            // Pending or other non-PURCHASED entries are skipped and never
                            // acknowledged here.
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                if (!purchase.isAcknowledged) {
                                    acknowledgePurchase(purchase.purchaseToken)
                                }
                                currentPurchases.add(
                                    OrderInfo().createOrderInfo(purchase)
                                )
                            }
                        }
                        // The shared purchase handler runs first, tagged as a subscription, and
                        // only then does the caller's listener hear of success. Nothing is
                        // reported when every entry was skipped.
                        if (currentPurchases.isNotEmpty()) {
                            BillingManager.getPurchaseHandler().invoke(
                                currentPurchases,
                                ProductType.SUB
                            )
                            listener?.onSuccess(currentPurchases)
                        }
                    }
                } else if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    listener?.onCancel()
                } else if (result.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    // An already-owned item is treated as a restore: the same filtering and
                    // acknowledging, but the list goes to onAlreadyOwned and bypasses the
                    // purchase handler.
                    CoroutineScope(Dispatchers.IO).launch {
                        val restorePurchases = ArrayList<OrderInfo>()
                        list?.forEach { purchase ->
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                if (!purchase.isAcknowledged) {
                                    acknowledgePurchase(purchase.purchaseToken)
                                }
                                restorePurchases.add(
                                    OrderInfo().createOrderInfo(purchase)
                                )
                            }
                        }
                        if (restorePurchases.isNotEmpty())
                            listener?.onAlreadyOwned(restorePurchases)
                    }
                } else {
                    // Any other response code is passed on as its number in text.
                    listener?.onFailure("" + result.responseCode)
                }
            }
        })
    }
}
