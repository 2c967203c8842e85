/*
 * Passes false and then true to PermissionChecker.setFlags and does nothing else.
 */
package unnamed

suspend fun ResetFlagsCoroutine() {

    PermissionChecker.setFlags(false, true)

}
