/*
 * Outcome of one PaymentChecker.launchBilling call. onReset: the store's purchase screen opened.
 * onSuccess: the listed orders were bought (and acknowledged or consumed). onAlreadyOwned: the
 * store says the product is owned already; the owned orders are listed. onConnectionError: the
 * store could not be reached. onFailure: the store answered with an error (its code as text).
 * onCancel: the user closed the purchase screen.
 */
package unnamed

import com.obvinix.pay.model.OrderInfo

interface PurchaseCallback {

    fun onReset()

    fun onSuccess(orderList: List<OrderInfo>)

    fun onConnectionError()

    fun onFailure(error: String?)

    fun onAlreadyOwned(orderList: List<OrderInfo>)

    fun onCancel()
}
