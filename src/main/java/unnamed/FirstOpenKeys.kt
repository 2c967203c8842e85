/*
 * The photo enhancer's first-process event name, read through FirstOpenKeys (kept in PermissionType).
 */
package unnamed

object FirstOpenKeys {
    fun getPhotoResolutionKey(): String = PermissionType.getPhotoResolutionKey()
}
