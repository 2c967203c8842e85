/*
 * The one-time and lifetime checkers name the checker interface SubscribeSku; it is the same
 * PaymentChecker that ServiceLocator hands out.
 */
package unnamed

typealias SubscribeSku = PaymentChecker
