/*
 * The page a function opens: the same constants as SubFunction, under the name the template
 * screens use.
 */
package unnamed

typealias PageType = SubFunction
