/*
 * Restores purchases and tells the user the result with a toast.
 */
package unnamed

import android.content.Context

import kotlinx.coroutines.CoroutineScope

suspend fun restorePurchases(context: Context) {
    val success = PurchaseRestorer.restore()
    if (success) {
        ToastHelper.show(
            StringResources.restore_purchase_successful,
            context = context,
            ToastType.SUCCESS
        )
    } else {
        // A false result is shown as a hint, not an error.
        ToastHelper.show(StringResources.no_subscriptions_found, context, ToastType.HINT)
    }
}

/** The restore as the coroutine body the paywall launches: `scope.launch(block = RestorePurchaseAction(context))`. */
class RestorePurchaseAction(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = restorePurchases(context)
}
