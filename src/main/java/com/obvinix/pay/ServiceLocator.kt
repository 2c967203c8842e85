/*
 * The app's service locator for the pay layer (unnamed/ServiceLocator.java is an unrelated client
 * cache of the same name). initialize keeps the application context, off the main thread, for the
 * pay services that are handed out from here: the subscription checker (also the one the discount
 * card and dialog ask), the one-time checker for credit packs, and the two order stores.
 */
package com.obvinix.pay

import android.app.Application
import com.obvinix.pay.onetime.OneTimeImpl
import com.obvinix.pay.subs.SubscribeImpl
import unnamed.PaymentChecker

object ServiceLocator {

    lateinit var application: Application
        private set

    private val subscription by lazy { SubscribeImpl() }
    private val oneTime by lazy { OneTimeImpl() }
    private val database by lazy { PayDatabase(application) }
    private val purchases by lazy { PayDatabase.OrderDao(database, PayDatabase.PURCHASE_TABLE) }
    private val orders by lazy { PayDatabase.OrderDao(database, PayDatabase.ORDER_TABLE) }

    suspend fun initialize(app: Application) {
        application = app
    }

    fun paymentChecker(): PaymentChecker = subscription

    fun subscriptionChecker(): PaymentChecker = subscription

    fun oneTimeChecker(): PaymentChecker = oneTime

    /** Subscription orders. */
    fun purchaseDao(): PayDatabase.OrderDao = purchases

    /** One-time and lifetime orders. */
    fun orderDao(): PayDatabase.OrderDao = orders
}
