/*
 * FunctionType is the sub-function enum under its other name.
 */
package unnamed

typealias FunctionType = SubFunction
