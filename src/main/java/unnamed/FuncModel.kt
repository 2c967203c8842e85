/*
 * A picked file handed to the next screen as JSON under Constant.FuncModelName: the function, the
 * file's path and an optional second path.
 */
package unnamed

data class FuncModel(val funcName: AppFuncName, val path: String?, val extraPath: String?)
