/*
 * The one-argument function type that the lambda classes and callbacks of this package implement
 * and call under this name.
 */
package unnamed

typealias ResultCallback = Function1<Any?, Any?>
