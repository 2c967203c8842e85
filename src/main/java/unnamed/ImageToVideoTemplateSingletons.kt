/*
 * Holds three composable lambdas as fields of a singleton object. Each lambda is created once,
 * when the object is initialized, and every reader gets that same instance. The two lambdas that
 * take a ListLoadState hand it on unchanged to the list components. The third ignores its grid
 * item scope and always draws the same centered label.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Shared composable lambdas used by the image-to-video template list. */
object ImageToVideoTemplateSingletons {

    /**
     * Text and timestamp are passed as lambdas rather than values, so both are produced only when
     * PullRefreshBox invokes them, and the timestamp is read at that moment.
     */
    val pullRefreshSlot: @Composable (state: ListLoadState) -> Unit = { state ->
        PullRefreshBox(
            state,
            refreshText = { stringResource(StringResources.scroll_down_to_refresh) },
            timeText = { TimeUtils.currentTimestamp() }
        )
    }

    val navBarSlot: @Composable (state: ListLoadState) -> Unit = { state ->
        Box(modifier = Modifier.navigationBarsPadding()) {
            // navigationBarsPadding insets the Box by the system navigation bar, keeping
            // ListView's content clear of it.
            ListView(state)
        }
    }

    /**
     * The item scope parameter is unused, so the label is the same wherever this slot is placed in
     * the grid.
     */
    val moreContentSlot: @Composable (LazyStaggeredGridItemScope) -> Unit = {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // Matching 24 dp spacers above and below give the label equal space on both sides.
            Spacer(Modifier.height(24.dp))
            // The explicit color, size and W400 weight take precedence over the same properties in
            // defaultTextStyle.
            Text(
                text = stringResource(StringResources.more_content_is),
                color = ThemeColors.secondaryTextColor(),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                style = defaultTextStyle
            )
            Spacer(Modifier.height(24.dp))
        }
    }
}
