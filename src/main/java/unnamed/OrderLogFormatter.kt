/*
 * Shortens a store order id for the purchase log: only its last four characters are kept, the rest
 * is masked, as the purchase token is in the same log.
 */
package unnamed

object OrderLogFormatter {

    fun format(orderId: String): String =
        if (orderId.length <= 4) orderId else "***" + orderId.takeLast(4)
}
