/*
 * The thin seek bar of the result player: a material3 Slider drawn as a round thumb over a track
 * of the given height, whose filled part has the active colour and the rest the inactive one.
 * SliderColor holds one colour and SliderColorDefaults.colors the three. A value that is not a
 * number yet (a clip of unknown length) shows as the start.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class SliderColor(val color: Color)

class ProgressSliderColors(val thumbColor: SliderColor, val activeTrackColor: SliderColor, val inactiveTrackColor: SliderColor)

object SliderColorDefaults {
    fun colors(
        thumbColor: SliderColor = SliderColor(Color.White),
        activeTrackColor: SliderColor = SliderColor(Color.White),
        inactiveTrackColor: SliderColor = SliderColor(Color.White.copy(alpha = 0.3f))
    ) = ProgressSliderColors(thumbColor, activeTrackColor, inactiveTrackColor)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProgressSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    trackHeight: Dp = 4.dp,
    thumbRadius: Dp = 8.dp,
    colors: ProgressSliderColors = SliderColorDefaults.colors()
) {
    val shown = if (value.isNaN()) valueRange.start else value.coerceIn(valueRange)
    val span = valueRange.endInclusive - valueRange.start
    Slider(
        value = shown,
        onValueChange = onValueChange,
        modifier = modifier,
        valueRange = valueRange,
        thumb = {
            Box(Modifier.size(thumbRadius * 2).background(colors.thumbColor.color, CircleShape))
        },
        track = {
            Canvas(Modifier.fillMaxWidth().height(trackHeight)) {
                val fraction = if (span > 0f) (shown - valueRange.start) / span else 0f
                val radius = CornerRadius(size.height / 2, size.height / 2)
                drawRoundRect(colors.inactiveTrackColor.color, cornerRadius = radius)
                drawRoundRect(colors.activeTrackColor.color, size = Size(size.width * fraction, size.height), cornerRadius = radius)
            }
        }
    )
}
