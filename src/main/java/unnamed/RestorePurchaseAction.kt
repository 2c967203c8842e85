/*
 * Restores purchases and tells the user the result with a toast.
 */
package unnamed

import android.content.Context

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
