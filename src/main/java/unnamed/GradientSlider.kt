/*
 * A thin slider whose thumb and track are painted with a brush or a colour (SliderFill). Tapping
 * or dragging along the track sets the value within valueRange and reports it to onValueChange.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Wraps a brush, so a solid colour and a gradient are drawn the same way; the colour constructor
 * turns the colour into a SolidColor brush.
 */
class SliderFill(val brush: Brush) {
    constructor(color: Color) : this(SolidColor(color))
}

/**
 * The fills for the thumb, for the track left of the thumb, and for the track right of the thumb.
 */
class GradientSliderColors(val thumbColor: SliderFill, val activeTrackColor: SliderFill, val inactiveTrackColor: SliderFill)

object GradientSliderDefaults {
    /**
     * By default the thumb and the filled track are white, and the rest of the track is white at
     * 30% alpha.
     */
    fun colors(
        thumbColor: SliderFill = SliderFill(Color.White),
        activeTrackColor: SliderFill = SliderFill(Color.White),
        inactiveTrackColor: SliderFill = SliderFill(Color.White.copy(alpha = 0.3f))
    ) = GradientSliderColors(thumbColor, activeTrackColor, inactiveTrackColor)
}

@Composable
fun GradientSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    trackHeight: Dp = 2.dp,
    thumbSize: Dp = 6.dp,
    colors: GradientSliderColors = GradientSliderDefaults.colors()
) {
    // The gesture blocks restart only when valueRange changes, so they read the callback through
    // this state and always call the latest onValueChange.
    val onChange = rememberUpdatedState(onValueChange)
    val span = valueRange.endInclusive - valueRange.start
    // Maps a touch x to a value through the clamped fraction of the width. For example, x 150 on a
    // width of 300 with range 0..10 gives 5. A zero width gives the range start.
    fun valueAt(x: Float, width: Int): Float {
        val fraction = if (width > 0) (x / width).coerceIn(0f, 1f) else 0f
        return valueRange.start + fraction * span
    }
    // The touch area is four thumb sizes tall (24dp with the default 6dp), which is taller than
    // the thin track.
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(thumbSize * 4)
            .pointerInput(valueRange) {
                // A tap jumps straight to the tapped point.
                detectTapGestures { onChange.value(valueAt(it.x, size.width)) }
            }
            .pointerInput(valueRange) {
                // Each drag move reports the pointer's current x, not the drag delta.
                detectHorizontalDragGestures { change, _ ->
                    onChange.value(valueAt(change.position.x, size.width))
                }
            }
    ) {
        // The thumb position as a clamped fraction of the range. When start equals end, the
        // fraction is 0, so there is no division by zero.
        val fraction = if (span > 0f) ((value - valueRange.start) / span).coerceIn(0f, 1f) else 0f
        val track = trackHeight.toPx()
        // Centres the track vertically.
        val top = (size.height - track) / 2
        val radius = CornerRadius(track / 2, track / 2)
        // The full-width inactive track is drawn first, and the active part is drawn over it up to
        // the thumb.
        drawRoundRect(colors.inactiveTrackColor.brush, Offset(0f, top), Size(size.width, track), radius)
        drawRoundRect(colors.activeTrackColor.brush, Offset(0f, top), Size(size.width * fraction, track), radius)
        // thumbSize is used as the radius, so the thumb's diameter is twice thumbSize.
        drawCircle(colors.thumbColor.brush, thumbSize.toPx(), Offset(size.width * fraction, size.height / 2))
    }
}
