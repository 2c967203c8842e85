/*
 * Holds three composable lambdas as shared single instances. The first shows a pull-to-refresh
 * header driven by a list load state. The second renders that state's list above the navigation
 * bar. The third draws a centred caption as a staggered grid item.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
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

object ComposableSingletons3 {
    /**
     * valueProvider is passed as a lambda, so the timestamp is read each time PullRefreshBox calls
     * it rather than once when this lambda runs.
     */
    val lambda1: @Composable ((ListLoadState) -> Unit) = { it: ListLoadState ->
        PullRefreshBox(
            it,
            { stringResource(R.string.scroll_down_to_refresh) },
            { TimeUtils.currentTimestamp() },
        )
    }

    /**
     * navigationBarsPadding insets the list so its content is not drawn under the system
     * navigation bar.
     */
    val lambda2: @Composable ((ListLoadState) -> Unit) = { state: ListLoadState ->
        Box(
            modifier = Modifier.navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            ListView(state)
        }
    }

    val lambda3: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Equal 24 dp spacers above and below the caption give it the same padding on both
            // sides within its grid item.
            Spacer(modifier = Modifier.height(24.dp))

            // The caption keeps the theme's default text style and secondary colour, but its size
            // is set to 12 sp and its weight to W400.
            Text(
                text = stringResource(R.string.more_content_is),
                color = ThemeColors.secondaryTextColor(),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                style = VenAppTheme.defaultTextStyle
            )

            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
