/*
 * The two-argument function type (a composable lambda's composer and change flags) that the
 * lambda objects of this package implement under this name.
 */
package unnamed

typealias TwoArgFunction = Function2<Any?, Any?, Any?>
