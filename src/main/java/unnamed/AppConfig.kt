/*
 * Values tool screens read through AppConfig: the AI human's, the video enhancer's and Nano Banana's
 * first-result event names (the names live in PermissionType).
 */
package unnamed

object AppConfig {
    /** Sent after a finished AI human job (EventTracker.setTimeCode). */
    fun getDiscountTime(): String = PermissionType.digitalHumanResult()

    fun getFirstOpenKey(): String = PermissionType.videoEnhancerResult()
    val permissionType: String get() = PermissionType.nanoBananaResult()
}
