/*
 * Values tool screens read through AppConfig: the discount countdown, and the video enhancer's and
 * Nano Banana's first-result event names (the names live in PermissionType).
 */
package unnamed

import com.obvinix.ven.common.utils.DataHelper

object AppConfig {
    /** The daily discount countdown left, 5 minutes when none is stored. */
    fun getDiscountTime(): Int = DataHelper.getDiscountTime() ?: (5 * 60 * 1000)

    fun getFirstOpenKey(): String = PermissionType.videoEnhancerResult()
    val permissionType: String get() = PermissionType.nanoBananaResult()
}
