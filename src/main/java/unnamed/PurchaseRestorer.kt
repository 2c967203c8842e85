/*
 * Reads the user's standing from the store rather than from the server. getActiveSubscriptions
 * lists the purchased subscriptions the store reports for this account (none when it cannot be
 * reached), getSubscribedIds their products, and queryVipData is true while there is one.
 * restore is the paywall's name for the same reading; the app's theme stores the VIP flag from
 * queryVipData whenever it resumes. The whitelist that lifts the watermark-removal limits has no
 * source in the app: queryWhiteUser puts nobody on it.
 */
package unnamed

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.obvinix.pay.ServiceLocator

object PurchaseRestorer {

    suspend fun getActiveSubscriptions(): List<Purchase> {
        if (!BillingManager.connect(ServiceLocator.application)) return emptyList()
        return BillingManager.queryPurchases(BillingClient.ProductType.SUBS)
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
    }

    suspend fun getSubscribedIds(): List<String> = getActiveSubscriptions().flatMap { it.products }

    suspend fun queryVipData(): Boolean = getSubscribedIds().isNotEmpty()

    suspend fun restore(): Boolean = queryVipData()

    fun queryWhiteUser(): Boolean = false
}
