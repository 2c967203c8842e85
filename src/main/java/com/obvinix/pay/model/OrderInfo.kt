/*
 * One order the store confirmed, as the pay layer hands it on: the store's order id, the product
 * bought (goodsId), the purchase token, and the signed purchase JSON with its signature, which
 * PayViewModel sends to the server as the receipt. createOrderInfo fills it from a store Purchase.
 */
package com.obvinix.pay.model

import com.android.billingclient.api.Purchase

class OrderInfo {
    var orderId: String? = null
    var goodsId: String? = null
    var token: String? = null
    var json: String? = null
    var signature: String? = null

    fun createOrderInfo(purchase: Purchase): OrderInfo {
        orderId = purchase.orderId
        goodsId = purchase.products.firstOrNull()
        token = purchase.purchaseToken
        json = purchase.originalJson
        signature = purchase.signature
        return this
    }
}
