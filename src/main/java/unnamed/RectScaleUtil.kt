/*
 * Scales a rectangle from view pixels to media pixels in place, every edge by the same factor.
 */
package unnamed

import android.graphics.RectF

object RectScaleUtil {
    fun scaleRect(rect: RectF, factor: Float) {
        rect.set(rect.left * factor, rect.top * factor, rect.right * factor, rect.bottom * factor)
    }
}
