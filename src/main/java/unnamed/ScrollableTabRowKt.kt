/*
 * Lays out a Material 3 tab row that scrolls horizontally, using one SubcomposeLayout inside a
 * Surface. ScrollableTabRow remembers a ScrollState and hands everything to
 * ScrollableTabRowWithSubComposeImpl. That function measures every tab at one shared height, adds
 * the tab widths to the edge padding, and places the tabs left to right while recording a
 * TabPosition for each. It then measures the divider and indicator against the final size. The
 * recorded positions go both to the indicator lambda and to ScrollableTabRowPlacer, which also
 * holds the scroll state and a coroutine scope.
 */
package unnamed

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastFold
import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.util.fastForEachIndexed

/**
 * Each tab's content width is its measured width minus twice this value, so at 0.dp the content
 * width is the measured or intrinsic width unchanged.
 */
public val TabHorizontalPadding: Dp = 0.dp

/**
 * Becomes the tabs' minWidth constraint, so at 0.dp a tab may be as narrow as its own content.
 */
private val TabMinWidth: Dp = 0.dp

private val IndicatorAnimationSpec = tween<Float>(durationMillis = 250, easing = FastOutSlowInEasing)

private val ContentAnimationSpec = tween<Float>(durationMillis = 250, easing = FastOutSlowInEasing)

/**
 * Layout composable which lays out tabs in a horizontally scrollable row.
 *
 * @param selectedTabIndex the index of the currently selected tab
 * @param modifier the modifier to apply to this layout
 * @param containerColor the color used for the background of this ScrollableTabRow. Use
 * [Color.Transparent] to have no color.
 * @param contentColor the preferred color for tab content
 * @param edgePadding a padding applied to the edges of the [ScrollableTabRow]
 * @param indicator the indicator that represents which tab is currently selected. It receives the
 * positions of all tabs. By default this is a [TabRowDefaults.SecondaryIndicator] offset to the
 * selected tab
 * @param divider the divider displayed at the bottom of the tab row
 * @param tabs the tabs inside this tab row
 */
@Composable
public fun ScrollableTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    containerColor: Color = TabRowDefaults.primaryContainerColor,
    contentColor: Color = TabRowDefaults.primaryContentColor,
    edgePadding: Dp = TabRowDefaults.ScrollableTabRowEdgeStartPadding,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit = @Composable
    { tabPositions ->
        TabRowDefaults.SecondaryIndicator(
            modifier = with(TabRowIndicatorDefaults) {
                // selectedTabIndex must be a valid index into tabPositions, or this lookup throws.
                Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex])
            }
        )
    },
    divider: @Composable () -> Unit = @Composable { HorizontalDivider() },
    tabs: @Composable () -> Unit
) {
    // rememberScrollState keeps the scroll offset across recompositions of this call.
    ScrollableTabRowWithSubComposeImpl(
        selectedTabIndex = selectedTabIndex,
        indicator = indicator,
        modifier = modifier,
        containerColor = containerColor,
        contentColor = contentColor,
        edgePadding = edgePadding,
        divider = divider,
        tabs = tabs,
        state = rememberScrollState()
    )
}

/**
 * The caller supplies and owns the ScrollState, so it can be shared with or read by other code.
 */
@Composable
public fun ScrollableTabRowWithSubComposeImpl(
    selectedTabIndex: Int,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = TabRowDefaults.primaryContainerColor,
    contentColor: Color = TabRowDefaults.primaryContentColor,
    edgePadding: Dp = TabRowDefaults.ScrollableTabRowEdgeStartPadding,
    divider: @Composable () -> Unit = @Composable { HorizontalDivider() },
    tabs: @Composable () -> Unit,
    state: ScrollState
) {
    Surface(
        modifier = modifier,
        color = containerColor,
        contentColor = contentColor
    ) {
        val scope = rememberCoroutineScope()
        // The placer is created again only when state or scope changes, so it survives ordinary
        // recompositions.
        val placer = remember(state, scope) { ScrollableTabRowPlacer(state, scope) }
        // horizontalScroll lets the row be wider than the screen, and wrapContentSize aligns a
        // narrower row to the start. clipToBounds hides any tab drawn past the edges.
        SubcomposeLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.CenterStart)
                .horizontalScroll(state)
                .selectableGroup()
                .clipToBounds()
        ) { constraints ->
            val tabMinWidth = TabMinWidth.roundToPx()
            val edgePaddingPx = edgePadding.roundToPx()
            // Tabs are subcomposed first because the height, width and positions used by the other
            // slots all come from them.
            val tabMeasurables = subcompose(TabRowSlots.Tabs, tabs)
            // All tabs share the height of the tallest one
            val layoutHeight = tabMeasurables.fastFold(0) { currentMax, measurable ->
                maxOf(currentMax, measurable.maxIntrinsicHeight(Int.MAX_VALUE))
            }
            // minHeight and maxHeight are both set to layoutHeight, so every tab is exactly as
            // tall as the tallest one.
            val tabConstraints = constraints.copy(
                minWidth = tabMinWidth,
                minHeight = layoutHeight,
                maxHeight = layoutHeight
            )
            val tabPlaceables = mutableListOf<Placeable>()
            val tabContentWidths = mutableListOf<Dp>()
            // Example: a tab measured at 120px whose intrinsic width is 90px gets a content width
            // of 90px converted to dp, minus 0.dp of padding.
            tabMeasurables.fastForEach { measurable ->
                val placeable = measurable.measure(tabConstraints)
                // Width of the tab's content without the horizontal padding on both sides
                val contentWidth =
                    minOf(measurable.maxIntrinsicWidth(placeable.height), placeable.width).toDp() -
                        TabHorizontalPadding * 2
                tabPlaceables.add(placeable)
                tabContentWidths.add(contentWidth)
            }
            // The fold starts from padding on both sides. With 52px of padding and tabs of 100px
            // and 80px, the width is 104 + 180 = 284px.
            val layoutWidth = tabPlaceables.fastFold(edgePaddingPx * 2) { acc, placeable ->
                acc + placeable.width
            }
            layout(layoutWidth, layoutHeight) {
                // Place the tabs
                val tabPositions = mutableListOf<TabPosition>()
                // Starting at edgePaddingPx insets the first tab, and each later tab starts where
                // the previous one ended.
                var left = edgePaddingPx
                tabPlaceables.fastForEachIndexed { index, placeable ->
                    placeable.placeRelative(left, 0)
                    tabPositions.add(
                        TabPosition(
                            left.toDp(),
                            placeable.width.toDp(),
                            tabContentWidths[index]
                        )
                    )
                    left += placeable.width
                }

                // The divider is forced to span the full layoutWidth. With minHeight 0 it keeps
                // its own height, and it is placed so its bottom meets the row's bottom.
                subcompose(TabRowSlots.Divider, divider).fastForEach { measurable ->
                    val placeable = measurable.measure(
                        constraints.copy(
                            minWidth = layoutWidth,
                            maxWidth = layoutWidth,
                            minHeight = 0
                        )
                    )
                    placeable.placeRelative(0, layoutHeight - placeable.height)
                }

                // The indicator is subcomposed only after tabPositions is complete. It is given
                // the whole row size and placed at the origin, so it must position itself from
                // those positions.
                subcompose(TabRowSlots.Indicator) {
                    indicator(tabPositions)
                }.fastForEach {
                    it.measure(Constraints.fixed(layoutWidth, layoutHeight)).placeRelative(0, 0)
                }

                // The placer is called last, receiving the placement scope, the edge padding, the
                // complete position list and the selected index.
                placer.place(
                    this@SubcomposeLayout,
                    edgePaddingPx,
                    tabPositions,
                    selectedTabIndex,
                )
            }
        }
    }
}
