/*
 * The four-argument function type (a composable item lambda's scope, index, composer and change
 * flags) that the lambda classes of this package implement under this name.
 */
package unnamed

typealias FourArgFunction = Function4<Any?, Any?, Any?, Any?, Any?>
