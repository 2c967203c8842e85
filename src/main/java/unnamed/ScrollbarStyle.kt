/*
 * The look of VerticalScrollbar: the thumb's least height, the bar's thickness, how long the thumb
 * takes to change colour when it is touched, and the thumb's and the track's shape and colours at
 * rest (unhover) and while touched or dragged (hover). ScrollbarThumb(Style) and
 * ScrollbarTrack(Style) are the other names the views give ThumbStyle and TrackStyle.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

data class ThumbStyle(val shape: Shape, val unhoverColor: Color, val hoverColor: Color)

data class TrackStyle(val shape: Shape, val unhoverColor: Color, val hoverColor: Color)

typealias ScrollbarThumb = ThumbStyle
typealias ScrollbarThumbStyle = ThumbStyle
typealias ScrollbarTrack = TrackStyle
typealias ScrollbarTrackStyle = TrackStyle

data class ScrollbarStyle(
    val minimalHeight: Dp,
    val thickness: Dp,
    val hoverDurationMillis: Int,
    val thumbStyle: ThumbStyle,
    val trackStyle: TrackStyle,
)
