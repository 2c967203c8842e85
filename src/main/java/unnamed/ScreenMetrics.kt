/*
 * Screen size in pixels for the common fields of data events, from utilcode's ScreenUtils.
 */
package unnamed

import com.blankj.utilcode.util.ScreenUtils

object ScreenMetrics {
    fun getWidth(): Int = ScreenUtils.getScreenWidth()

    fun getHeight(): Int = ScreenUtils.getScreenHeight()
}
