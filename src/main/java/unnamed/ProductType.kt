/*
 * Kind of product a finished purchase was for, as the pay checkers tag it when they hand their
 * orders to BillingManager's purchase handler: subscriptions, one-time credit packs and lifetime
 * products.
 */
package unnamed

enum class ProductType {
    SUB,
    ONE_TIME,
    LIFE_TIME
}
