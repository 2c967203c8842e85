/*
 * A vertical scrollbar for a lazy list. ScrollbarAdapter reads the list's position (the content
 * height is estimated from the mean height of the items on screen) and scrolls it when the thumb
 * is dragged. VerticalScrollbar draws the track and the thumb in the given ScrollbarStyle; unless
 * alwaysVisible, it shows only while the list scrolls or the thumb is held. With
 * enablePressToScroll a tap on the track above or below the thumb scrolls the list by one page.
 */
package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ScrollbarAdapter(val listState: LazyListState) {
    private val info get() = listState.layoutInfo

    /** Height of the list's window in pixels. */
    val viewportSize: Float get() = (info.viewportEndOffset - info.viewportStartOffset).toFloat()

    private val averageItemSize: Float
        get() = info.visibleItemsInfo.takeIf { it.isNotEmpty() }?.let { items -> items.sumOf { it.size }.toFloat() / items.size } ?: 0f

    /** Estimated height of the whole content in pixels. */
    val contentSize: Float get() = averageItemSize * info.totalItemsCount + info.beforeContentPadding + info.afterContentPadding

    /** Estimated scroll position in pixels, from 0 to contentSize - viewportSize. */
    val scrollOffset: Float get() = listState.firstVisibleItemIndex * averageItemSize + listState.firstVisibleItemScrollOffset

    val maxScrollOffset: Float get() = (contentSize - viewportSize).coerceAtLeast(0f)
}

@Composable
fun rememberScrollbarAdapter(listState: LazyListState): ScrollbarAdapter = remember(listState) { ScrollbarAdapter(listState) }

@Composable
fun rememberLazyScrollbarAdapter(listState: LazyListState): ScrollbarAdapter = rememberScrollbarAdapter(listState)

@Composable
fun VerticalScrollbar(
    adapter: ScrollbarAdapter,
    style: ScrollbarStyle,
    modifier: Modifier = Modifier,
    alwaysVisible: Boolean = true,
    enablePressToScroll: Boolean = true,
) {
    val interaction = remember { MutableInteractionSource() }
    val dragged = interaction.collectIsDraggedAsState().value
    val scope = rememberCoroutineScope()
    val anim = tween<androidx.compose.ui.graphics.Color>(style.hoverDurationMillis)
    val thumbColor = animateColorAsState(if (dragged) style.thumbStyle.hoverColor else style.thumbStyle.unhoverColor, anim).value
    val trackColor = animateColorAsState(if (dragged) style.trackStyle.hoverColor else style.trackStyle.unhoverColor, anim).value
    val maxScroll = adapter.maxScrollOffset
    val visible = maxScroll > 0f && (alwaysVisible || dragged || adapter.listState.isScrollInProgress)
    BoxWithConstraints(modifier.width(style.thickness).fillMaxHeight()) {
        if (!visible) return@BoxWithConstraints
        val density = LocalDensity.current
        val trackPx = constraints.maxHeight.toFloat()
        val minThumbPx = with(density) { style.minimalHeight.toPx() }.coerceAtMost(trackPx)
        val thumbPx = (trackPx * adapter.viewportSize / adapter.contentSize).coerceIn(minThumbPx, trackPx)
        val freePx = trackPx - thumbPx
        val thumbTop = if (freePx > 0f) adapter.scrollOffset / maxScroll * freePx else 0f
        // One pixel of thumb travel moves the content by this many pixels.
        val ratio = if (freePx > 0f) maxScroll / freePx else 0f
        Box(
            Modifier.fillMaxHeight().width(style.thickness).background(trackColor, style.trackStyle.shape)
                .pointerInput(adapter, enablePressToScroll, thumbTop) {
                    if (enablePressToScroll) detectTapGestures { pos ->
                        val page = adapter.viewportSize
                        scope.launch { adapter.listState.animateScrollBy(if (pos.y < thumbTop) -page else page) }
                    }
                }
        )
        Box(
            Modifier.offset { IntOffset(0, thumbTop.roundToInt()) }
                .width(style.thickness)
                .height(with(density) { thumbPx.toDp() })
                .background(thumbColor, style.thumbStyle.shape)
                .draggable(
                    rememberDraggableState { delta -> adapter.listState.dispatchRawDelta(delta * ratio) },
                    Orientation.Vertical,
                    interactionSource = interaction,
                )
        )
    }
}
