/*
 * One kind of store product (subscriptions, one-time packs, lifetime) sold through BillingManager.
 * queryPrice gives [price, currency code] of the plain product, queryOfferPrice the same for the
 * offer in the parameters; both leave the slots null when the store cannot be reached.
 * checkPurchased says whether the store lists the requested plan and offer. launchBilling opens the
 * store's purchase screen and reports every outcome to the callback.
 */
package unnamed

import android.app.Activity
import android.content.Context

interface PaymentChecker {

    suspend fun queryPrice(context: Context, params: SubscribeParams): Array<String?>

    suspend fun queryPurchases(): Any?

    suspend fun checkPurchased(params: SubscribeParams): Boolean

    suspend fun queryPurchaseHistory(): Any?

    suspend fun queryOfferPrice(context: Context, params: SubscribeParams): Array<String?>

    suspend fun launchBilling(
        activity: Activity,
        params: SubscribeParams,
        callback: PurchaseCallback
    )
}
