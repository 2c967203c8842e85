/*
 * The indicator modifier of ScrollableTabRow's default indicator: it fills the row's width, sits
 * at the bottom start and is moved and sized to the selected tab's TabPosition, animating both
 * when the selection changes.
 */
package unnamed

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp

object TabRowIndicatorDefaults {
    fun Modifier.tabIndicatorOffset(currentTabPosition: TabPosition): Modifier = composed {
        val width by animateDpAsState(
            targetValue = currentTabPosition.width,
            animationSpec = tween<Dp>(durationMillis = 250, easing = FastOutSlowInEasing),
        )
        val left by animateDpAsState(
            targetValue = currentTabPosition.left,
            animationSpec = tween<Dp>(durationMillis = 250, easing = FastOutSlowInEasing),
        )
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = left)
            .width(width)
    }
}
