/*
 * Converts dp and sp to pixels with utilcode's SizeUtils, under the names the views call it by
 * (DimenUtil, DimenUtils, DensityHelper, DensityUtils), and dp values to pixels as Float (scaledPx for a Double).
 */
package unnamed

import android.content.res.Resources
import com.blankj.utilcode.util.SizeUtils

object DimenUtil {
    @JvmStatic
    fun dp2px(dp: Float): Int = SizeUtils.dp2px(dp)

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dp(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun sp2px(sp: Float): Int = SizeUtils.sp2px(sp)

    @JvmStatic
    fun sp(sp: Float): Float = sp2px(sp).toFloat()
}

typealias DimenUtils = DimenUtil
typealias DensityHelper = DimenUtil
typealias DensityUtils = DimenUtil

fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

fun Int.dpToPx(): Float = toFloat().dpToPx()

fun Int.toPx(): Float = dpToPx()

fun Double.scaledPx(): Float = toFloat().dpToPx()
