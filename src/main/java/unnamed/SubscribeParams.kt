/*
 * What a pay checker is asked about: the store product (goodsId), the app's own plan id that the
 * order report and the plan lists use (planId), the store offer on the base plan ("" for the base
 * plan's own price) and the store base plan (productId). Callers fill it positionally in that
 * order; skuId()/sku and productId() are the reads the checkers use.
 */
package unnamed

class SubscribeParams(
    val goodsId: String,
    val planId: String,
    val offer: String,
    val productId: String
) {
    /** The store product to look up. */
    fun skuId(): String = goodsId

    val sku: String get() = goodsId

    /** The store base plan inside the product. */
    fun productId(): String = productId
}
