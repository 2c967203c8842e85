/*
 * The app's one Google Play Billing client and the store queries the pay checkers run on it.
 * connect opens the client once and waits for the store's setup answer; it is false wherever no
 * store can be reached, and then the checkers take their own failure paths. The queries give null
 * or an empty list when there is no client or the store answers with an error. Every purchase
 * update goes to the listener the latest checker installed, and getPurchaseHandler stores the
 * orders a checker confirmed: subscriptions in purchaseDao, the rest in orderDao.
 * getPrice, getCurrencyCode and getOfferToken read a subscription's base plan, or one offer on it
 * when offerId is not empty.
 */
package unnamed

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.obvinix.pay.ServiceLocator
import com.obvinix.pay.model.OrderInfo
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object BillingManager {

    private const val OK = BillingClient.BillingResponseCode.OK

    @Volatile
    private var client: BillingClient? = null

    @Volatile
    private var purchaseListener: PurchasesUpdatedListener? = null

    private val connectLock = Mutex()

    private val purchaseHandler: (List<OrderInfo>, ProductType) -> Unit = { orders, type ->
        val dao =
            if (type == ProductType.SUB) ServiceLocator.purchaseDao() else ServiceLocator.orderDao()
        dao.insertAll(orders)
    }

    fun getClient(): BillingClient? = client

    fun setOnPurchaseListener(listener: PurchasesUpdatedListener) {
        purchaseListener = listener
    }

    fun getPurchaseHandler(): (List<OrderInfo>, ProductType) -> Unit = purchaseHandler

    suspend fun connect(context: Context): Boolean = connectLock.withLock {
        val current = client ?: BillingClient.newBuilder(context.applicationContext)
            .setListener { result, purchases ->
                purchaseListener?.onPurchasesUpdated(result, purchases)
            }
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .build()
            .also { client = it }
        if (current.isReady) return@withLock true
        suspendCancellableCoroutine { continuation ->
            current.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (continuation.isActive) continuation.resume(result.responseCode == OK)
                }

                override fun onBillingServiceDisconnected() {
                    if (continuation.isActive) continuation.resume(false)
                }
            })
        }
    }

    suspend fun queryProductDetail(productId: String, type: String): ProductDetails? {
        val billingClient = client ?: return null
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(type)
            .build()
        val result = billingClient.queryProductDetails(
            QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        )
        if (result.billingResult.responseCode != OK) return null
        return result.productDetailsList?.firstOrNull { it.productId == productId }
            ?.also { details -> productDetails[details.productId] = details }
    }

    private val productDetails = java.util.concurrent.ConcurrentHashMap<String, ProductDetails>()

    /** The store products queried so far. */
    val allSkuDetails: List<ProductDetails> get() = productDetails.values.toList()

    fun getInstance(): BillingManager = this

    /**
     * The sale phase the store runs on the yearly plan: the id of the first offer it gives on that
     * plan, or null when there is none or no store answers.
     */
    suspend fun getBackgroundSkuPhaseId(context: Context): String? {
        if (!connect(context)) return null
        val details = queryProductDetail(SubscribeSkus.defaultGoods(), BillingClient.ProductType.SUBS) ?: return null
        return details.subscriptionOfferDetails
            ?.firstOrNull { it.basePlanId == SubscribeSkus.getYearSku() && it.offerId != null }?.offerId
    }

    suspend fun querySkuDetails(skuId: String, type: String): SkuDetailsResult? {
        val billingClient = client ?: return null
        return billingClient.querySkuDetails(
            SkuDetailsParams.newBuilder().setSkusList(listOf(skuId)).setType(type).build()
        )
    }

    suspend fun queryPurchases(type: String): List<Purchase> {
        val billingClient = client ?: return emptyList()
        val result = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(type).build()
        )
        return if (result.billingResult.responseCode == OK) result.purchasesList else emptyList()
    }

    suspend fun queryPurchaseHistory(type: String): List<PurchaseHistoryRecord> {
        val billingClient = client ?: return emptyList()
        val result = billingClient.queryPurchaseHistory(
            QueryPurchaseHistoryParams.newBuilder().setProductType(type).build()
        )
        if (result.billingResult.responseCode != OK) return emptyList()
        return result.purchaseHistoryRecordList.orEmpty()
    }

    /** The first pricing phase's amount as "0.00", or "" when the plan or offer is not listed. */
    fun getPrice(details: ProductDetails, basePlanId: String, offerId: String): String {
        val phase = firstPhase(details, basePlanId, offerId) ?: return ""
        return DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
            .format(phase.priceAmountMicros / 1_000_000.0)
    }

    fun getCurrencyCode(details: ProductDetails, basePlanId: String): String =
        firstPhase(details, basePlanId, "")?.priceCurrencyCode ?: ""

    fun getOfferToken(details: ProductDetails, basePlanId: String, offerId: String): String =
        findOffer(details, basePlanId, offerId)?.offerToken ?: ""

    private fun firstPhase(details: ProductDetails, basePlanId: String, offerId: String) =
        findOffer(details, basePlanId, offerId)?.pricingPhases?.pricingPhaseList?.firstOrNull()

    /** The base plan's own entry has no offer id, so an empty offerId selects it. */
    private fun findOffer(details: ProductDetails, basePlanId: String, offerId: String) =
        details.subscriptionOfferDetails?.firstOrNull {
            it.basePlanId == basePlanId && (it.offerId ?: "") == offerId
        }
}
