/*
 * Sizes that follow the screen: scaledSize(n) is n percent of the screen's width, in sp, for text
 * that should take the same share of the width on every phone; sWidth and sHeight do the same for
 * lengths of the design.
 */
package unnamed

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ScaleUtil {
    /** value dp in pixels. */
    @JvmStatic
    fun dp(value: Int): Float = value * Resources.getSystem().displayMetrics.density

    fun dp2px(value: Int): Float = dp(value)

    /** The factor that makes a videoWidth x videoHeight picture cover bounds (centre crop). */
    @JvmStatic
    fun computeScale(bounds: android.graphics.Rect, videoWidth: Int, videoHeight: Int): Float =
        maxOf(bounds.width().toFloat() / videoWidth, bounds.height().toFloat() / videoHeight)

    fun scaledSize(percent: Int): Float {
        val metrics = Resources.getSystem().displayMetrics
        return metrics.widthPixels / metrics.density * percent / 100f
    }
}

/** A length of the 375 x 812 dp design, scaled to this screen's width (sWidth) or height (sHeight). */
val Int.sWidth: Dp
    get() = Resources.getSystem().displayMetrics.let { (this * it.widthPixels / it.density / 375f).dp }
val Int.sHeight: Dp
    get() = Resources.getSystem().displayMetrics.let { (this * it.heightPixels / it.density / 812f).dp }
