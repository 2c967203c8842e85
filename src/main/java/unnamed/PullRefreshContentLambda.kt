/*
 * Draws the pull-to-refresh header by passing the load state to PullRefreshBox, with a localized
 * prompt as its label and the current timestamp as its alternate label.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun PullRefreshContentLambda.PullRefreshMainContent(listLoadState: ListLoadState) {
    PullRefreshBox(
        state = listLoadState,
        refreshText = {
            stringResource(StringRes.scroll_down_to_refresh)
        },
        timeText = {
            TimeUtils.currentTimestamp()
        },
    )
}

object PullRefreshContentLambda {
    @Composable
    fun render(listLoadState: ListLoadState) = PullRefreshMainContent(listLoadState)
}
