/*
 * The store ids the pay screens sell. The subscription product (goods) has a weekly and a yearly
 * base plan, and the yearly plan carries the annual discount offer; the app's plan ids are the
 * base plan ids. The screens name the same ids in several ways, grouped here by id: sku1..sku4 are
 * the goods, plan, offer and base plan of the annual discount, in SubscribeParams' order.
 */
package unnamed

object SubscribeSkus {

    private const val GOODS = "ven_vip"
    private const val WEEK = "ven-vip-week"
    private const val YEAR = "ven-vip-year"
    private const val YEAR_OFFER = "year-discount"
    private const val QUARTER = "ven-vip-quarter"
    private const val LIFETIME = "ven_lifetime"

    fun defaultGoods(): String = GOODS

    fun planIdA(): String = WEEK
    fun defaultSku(): String = WEEK
    fun getWeekSku(): String = WEEK
    fun getPrimarySku(): String = WEEK
    const val weeklySkuId = WEEK
    const val weekId = WEEK

    fun planIdB(): String = YEAR
    fun skuA(): String = YEAR
    fun yearlySku(): String = YEAR
    fun getYearSku(): String = YEAR
    fun yearlySkuId(): String = YEAR
    fun annualDiscountSkuId(): String = YEAR
    fun getSecondarySku(): String = YEAR

    fun offerSuffix(): String = YEAR_OFFER

    // DataHelper's names (it called this table SubscriptionPlans).
    fun getWeekPlanId(): String = WEEK
    fun getYearPlanId(): String = YEAR

    fun quarterlySkuId(): String = QUARTER

    fun lifetimeSkuId(): String = LIFETIME

    const val sku1 = GOODS
    const val sku2 = YEAR
    const val sku3 = YEAR_OFFER
    const val sku4 = YEAR
}
