/*
 * Draws the watermark badge over the comparison and reacts to taps on it. Its size scales with
 * smallerSide. The shared saveState decides both whether the small close icon shows and whether a
 * tap is reported to Analytics. Once saveState is true, the badge stays, but taps do nothing.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obvinix.ven.R
import com.obvinix.ven.common.composeUtils.antiShakeClick

/**
 * 水印展示与点击交互。
 */
class WatermarkOverlay(
    private val saveState: MutableState<Boolean>,
    private val context: Context,
    private val photoResult: PhotoResult,
    private val smallerSide: Float,
) {

    /**
     * Records a REMOVE_WATERMARK analytics event, tagged with the result's sub-function, only
     * while saveState is false; otherwise the tap has no effect.
     */
    fun onWatermarkClick(saveState: MutableState<Boolean>, context: Context, currentResult: PhotoResult) {
        if (!saveState.value) {
            Analytics.track(
                context = context,
                module = AnalyticsEvent.Module.Water_MARK,
                type = AnalyticsEvent.Type.FUNCTION,
                sec_function = currentResult.modelType.toSubFunction(),
                mediaType = AnalyticsEvent.Media.PHOTO,
                action = AnalyticsEvent.Action.REMOVE_WATERMARK
            )
        }
    }

    @Composable
    fun watermarkContent(visibility: AnimatedVisibilityScope) {
        // Sizes are fractions of smallerSide in dp: with 360, the watermark is 54 by 18 dp and the
        // close icon 10.8 dp.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .antiShakeClick {
                    onWatermarkClick(saveState, context, photoResult)
                }
        ) {
            Image(
                painter = painterResource(id = R.drawable.water_mark),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 8.dp, end = 8.dp)
                    .width((smallerSide * 0.15f).dp)
                    .height((smallerSide * 0.05f).dp)
            )
            // The close icon overlays the top-right corner inside the watermark's 8 dp padding and
            // disappears once saveState becomes true.
            if (!saveState.value) {
                Image(
                    painter = painterResource(id = R.drawable.close_icon),
                    contentDescription = "",
                    modifier = Modifier
                        .size((smallerSide * 0.03f).dp)
                        .align(Alignment.TopEnd)
                )
            }
        }
    }
}
