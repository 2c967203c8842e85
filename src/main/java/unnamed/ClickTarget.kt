/*
 * The feature a blocked tap on the pasted-link page was aimed at; it is a SubFunction.
 */
package unnamed

typealias ClickTarget = SubFunction
