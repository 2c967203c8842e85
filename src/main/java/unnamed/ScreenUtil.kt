/*
 * The screen's size in pixels from utilcode's ScreenUtils, under the names the views call it by
 * (ScreenUtil and ScreenHelper, and ScreenUtils where no utilcode import is given).
 */
package unnamed

object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(): Int = com.blankj.utilcode.util.ScreenUtils.getScreenWidth()

    @JvmStatic
    fun getScreenHeight(): Int = com.blankj.utilcode.util.ScreenUtils.getScreenHeight()

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()
}

typealias ScreenUtils = com.blankj.utilcode.util.ScreenUtils
typealias ScreenHelper = ScreenUtil
