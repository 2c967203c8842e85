package com.obvinix.pay.lifetime

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.obvinix.pay.model.OrderInfo
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.android.billingclient.api.BillingFlowParams
import unnamed.BillingManager
import unnamed.PaymentChecker
import unnamed.ProductType
import unnamed.PurchaseCallback
import unnamed.PurchaseUpdateListener
import com.android.billingclient.api.ConsumeParams
import unnamed.SubscribeParams
import com.android.billingclient.api.consumePurchase

class LifeTimeImpl : PaymentChecker {
    private var listener: PurchaseCallback? = null
    override suspend fun queryPrice(context: Context, subscribeParams: SubscribeParams): Array<String?> {
        val result = arrayOfNulls<String>(2)
        if (!BillingManager.ensureReady(context)) return result

        val productDetail = BillingManager.queryProductDetail(subscribeParams.productId(), "inapp")
        val rawPrice = productDetail?.a()?.a() ?: 0L
        val currencyCode = productDetail?.a()?.b() ?: ""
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


    override suspend fun queryOwnedPurchases(): Any? {
        return BillingManager.queryOwned("inapp")
    }

    override suspend fun isPurchased(subscribeParams: SubscribeParams): Boolean {
        return false
    }

    override suspend fun queryPurchaseHistory(): Any? {
        return BillingManager.queryHistory("inapp")
    }

    override suspend fun queryProductInfo(context: Context, subscribeParams: SubscribeParams): Array<String?> {
        return arrayOfNulls(1)
    }


    override suspend fun launchBilling(
        activity: Activity,
        subscribeParams: SubscribeParams,
        callback : PurchaseCallback
    ) {
        registerPurchaseListener()
        listener = callback
        withContext(Dispatchers.Main){
            (activity as? FragmentActivity)?.lifecycle?.addObserver(object : LifecycleEventObserver{
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY){
                        listener = null
                    }
                }

            })
        }
        if (!BillingManager.ensureReady(activity)) {
            listener?.onUnavailable()
            return
        }
        val productId = subscribeParams.productId()
        val productDetail = BillingManager.queryProductDetail(productId, "inapp") ?: return
        val productDetailsParams = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetail)
                    .build()
            )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParams)
            .build()

        withContext(Dispatchers.Main) {
            val result = BillingManager.client()?.launchBillingFlow(activity, billingFlowParams)?.responseCode
            if(result == null || result != 0){
                listener?.onError("code $result")
            }
        }
    }

    suspend fun consumePurchase(purchaseToken: String): Boolean {
        val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build()

        val result = BillingManager.client()?.consumePurchase(consumeParams)
        return result?.billingResult?.responseCode == 0
    }

    fun registerPurchaseListener() {
        BillingManager.setOnPurchaseListener(object : PurchaseUpdateListener {
            override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
                if (result.b() == 0 && purchases != null){
                    CoroutineScope(Dispatchers.IO).launch{
                        val list = ArrayList<OrderInfo>()
                        purchases.forEach {
                            if (it.d() == Purchase.PurchaseState.PURCHASED){
                                if (!it.h()){
                                    consumePurchase(it.purchaseToken)
                                }
                                val orderInfo = OrderInfo().createOrderInfo(it)
                                list.add(orderInfo)
                            }
                        }
                        if(list.isNotEmpty()){
                            BillingManager.syncHandler().invoke(list, ProductType.LIFE_TIME)
                            listener?.onPurchased(list)
                        }
                    }
                }else if (result.b() == 1){
                    listener?.onCancel()
                }
                else if(result.b() == 7){
                    // item already owned: restore the existing purchases
                    CoroutineScope(Dispatchers.IO).launch{
                        val list = ArrayList<OrderInfo>()
                        purchases?.forEach {
                            if (it.d() == Purchase.PurchaseState.PURCHASED){
                                if (!it.h()){
                                    consumePurchase(it.purchaseToken)
                                }
                                val orderInfo = OrderInfo().createOrderInfo(it)
                                list.add(orderInfo)
                            }
                        }
                        if(list.isNotEmpty()){
                            listener?.onRestored(list)
                        }
                    }
                }
                else {
                    listener?.onError(result.b().toString())
                }
            }
        })
    }
}
