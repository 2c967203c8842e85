/*
 * The removal feature (photo or video) that led to the paywall; it is a SubFunction.
 */
package unnamed

typealias RemovalSource = SubFunction
