/*
 * The one-time and lifetime checkers name their purchase parameters SkuItem; they are the same
 * SubscribeParams every checker takes.
 */
package unnamed

typealias SkuItem = SubscribeParams
