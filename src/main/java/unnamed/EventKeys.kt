/*
 * The first click on an AI avatar template preview, read through EventKeys (kept in PermissionType).
 */
package unnamed

object EventKeys {
    fun firstOpenKey(): String = PermissionType.avatarCardClick()
}
