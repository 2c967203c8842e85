/*
 * Renders a horizontally draggable row whose content slides aside to reveal tappable action icons
 * on either side. swipeableActionsBox pushes the measured width, the per-action width and the
 * direction-resolved action lists into a shared DragPager, then reads the pager's offset to move
 * the content. The sign of that offset decides whether the leading or the trailing row of icons is
 * drawn. Each icon is drawn by actionIconBox, and a tap on it awaits pager.settle() before running
 * the action.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Draws one action cell, whose width shrinks or grows with the revealed strip, and centres the
 * icon inside it using actionWidth, which stays fixed. The outer padding comes before width, so
 * the cell takes startPadding plus width in total.
 */
@Composable
private fun actionIconBox(
    action: SwipeAction,
    width: Dp,
    actionWidth: Dp,
    startPadding: Dp,
    shape: Shape,
    onTap: () -> Unit
) {
    // The layout direction decides which way the icon is shifted below.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val currentOnTap = rememberUpdatedState(onTap)
    Box(
        modifier = Modifier
            .padding(start = startPadding)
            .width(width)
            .fillMaxHeight()
            .background(action.color, shape)
            .clip(RectangleShape),
        contentAlignment = Alignment.CenterStart
    ) {
        Box(
            modifier = Modifier
                .graphicsLayer {
                    // For example, with actionWidth 40dp, iconWidth 24dp and startPadding 0, LTR
                    // gives (40 - 24 - 0) / 2 = 8dp and RTL gives (-40 + 24) / 2 = -8dp. The shift
                    // is converted to pixels inside the layer, so it moves only how the icon is
                    // drawn and not the layout.
                    translationX = (if (isRtl) (-actionWidth + action.iconWidth) / 2
                    else (actionWidth - action.iconWidth - startPadding) / 2).toPx()
                }
                .clipToBounds()
                .pointerInput(Unit) {
                    // Only taps on the icon's own box reach onTap; taps elsewhere in the cell are
                    // not handled here.
                    detectTapGestures {
                        currentOnTap.value()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            action.icon()
        }
    }
}

/**
 * Acts as the public entry point, and the pager may be passed in so callers share its state.
 * Setting enabled to false stops dragging, but icons that are already revealed can still be
 * tapped.
 */
@Composable
fun swipeableActionsBox(
    modifier: Modifier = Modifier,
    pager: DragPager = rememberDragPager(),
    startActions: List<SwipeAction> = emptyList(),
    endActions: List<SwipeAction> = emptyList(),
    actionWidth: Dp = 40.dp,
    startPadding: Dp = 0.dp,
    shape: Shape = RectangleShape,
    enabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {
    BoxWithConstraints(modifier = modifier) {
        // These writes run on every recomposition, so the pager always holds the current width in
        // pixels and the per-action width in pixels before its offset is read.
        pager.setLayoutWidth(constraints.maxWidth)
        pager.setPageSize(with(LocalDensity.current) { actionWidth.toPx() })
        val isRtl =
            LocalLayoutDirection.current == LayoutDirection.Rtl
        // The lists are kept across recompositions and rebuilt only when a list or the direction
        // changes. In RTL, the end actions become leading.
        pager.setPages(remember(endActions, startActions, isRtl) {
            SwipeAnchors(
                leading = if (isRtl) endActions else startActions,
                trailing = if (isRtl) startActions else endActions,
            )
        })
        val coroutineScope = rememberCoroutineScope()
        // The offset is rounded to whole pixels, and its sign picks the row: below zero shows
        // leading, above zero shows trailing, and zero shows neither.
        val offset = pager.offset.value.roundToInt()
        // Dragging also turns off once pager.boundaryReached is true. When a drag stops, fling
        // runs in the composition's coroutine scope, which is cancelled when this leaves
        // composition.
        Box(
            modifier = Modifier.absoluteOffset { IntOffset(offset, 0) }
                .draggable(
                    state = pager.getDraggableState(),
                    orientation = Orientation.Horizontal,
                    enabled = enabled && !pager.getBoundaryReached(),
                    onDragStopped = {
                        coroutineScope.launch {
                            pager.fling()
                        }
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
        // The revealed width is the absolute pixel offset converted to Dp, and every visible cell
        // shares it equally.
        val revealedWidth = with(LocalDensity.current) { abs(offset).toDp() }
        if (pager.getPages().leading.isNotEmpty() && offset < 0) {
            // In LTR, with maxWidth 1080 and offset -120, the row starts at x 960, so the icons
            // fill the 120px strip that the content vacated.
            val leadingOffsetX =
                if (LocalLayoutDirection.current == LayoutDirection.Rtl) 0 else constraints.maxWidth + offset
            Row(
                modifier = Modifier.absoluteOffset {
                    IntOffset(leadingOffsetX, 0)
                }
                    .matchParentSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // For example, with 120px revealed at density 2 there are 60dp, and three actions
                // get 20dp each.
                val width = revealedWidth / pager.getPages().leading.size
                pager.getPages().leading.forEach { action ->
                    actionIconBox(
                        action = action,
                        width = width,
                        actionWidth = actionWidth,
                        startPadding = startPadding,
                        shape = shape,
                        onTap = { action.launchStartAction(coroutineScope, pager) })
                }
            }
        }
        // The trailing row mirrors the leading one, except that its icons are packed to the end of
        // the row.
        if (pager.getPages().trailing.isNotEmpty() && offset > 0) {
            val trailingOffsetX =
                if (LocalLayoutDirection.current == LayoutDirection.Rtl) 0 else offset - constraints.maxWidth
            Row(
                modifier = Modifier.absoluteOffset {
                    IntOffset(trailingOffsetX, 0)
                }
                    .matchParentSize(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                val width = revealedWidth / pager.getPages().trailing.size
                pager.getPages().trailing.forEach { action ->
                    actionIconBox(
                        action = action,
                        width = width,
                        actionWidth = actionWidth,
                        startPadding = startPadding,
                        shape = shape,
                        onTap = { action.launchEndAction(coroutineScope, pager) })
                }
            }
        }
    }
}

/**
 * A disabled action ignores taps. For an enabled one, onAction runs only after pager.settle()
 * returns, inside the same coroutine.
 */
private fun SwipeAction.launchStartAction(
    coroutineScope: CoroutineScope,
    pager: DragPager
) {
    if (this.enabled) {
        coroutineScope.launch {
            pager.settle()
            onAction()
        }
    }
}

/**
 * Follows the same steps as launchStartAction. It is used for the trailing row.
 */
private fun SwipeAction.launchEndAction(
    coroutineScope: CoroutineScope,
    pager: DragPager
) {
    if (this.enabled) {
        coroutineScope.launch {
            pager.settle()
            onAction()
        }
    }
}
