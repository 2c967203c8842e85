/*
 * Holds reusable composable lambdas for a staggered-grid list dialog: three slots that render
 * nothing, a pull-to-refresh header and a load-more footer driven by a LoadState, and an
 * end-of-list hint. Because they are object properties, the same lambda instances are reused on
 * every composition.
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

object NanoTempleListDialogSingletons {
    /**
     * Renders nothing, as do listLambda and emptyLambda, so passing one leaves that slot blank.
     */
    val emptyHostLambda: @Composable () -> Unit = {
    }

    val listLambda: @Composable (List<*>) -> Unit = {
    }

    val emptyLambda: @Composable () -> Unit = {
    }

    /**
     * The texts are passed as lambdas, so the string and the timestamp are read only when
     * RefreshHeader calls them.
     */
    val refreshHeader: @Composable (ListLoadState) -> Unit = {
        PullRefreshBox(
            it,
            refreshText = { stringResource(R.string.scroll_down_to_refresh) },
            timeText = { TimeUtils.currentTimestamp() }
        )
    }

    val loadMoreFooter: @Composable (ListLoadState) -> Unit = { state ->
        Box(modifier = Modifier.navigationBarsPadding()) {
            // The surrounding navigationBarsPadding keeps the footer above the system navigation
            // bar.
            ListView(state)
        }
    }

    // Hint shown at the end of the staggered grid.
    val moreContentHint: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Matching 12 dp spacers give the hint equal space above and below.
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.more_content_is),
                color = HintTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                style = DefaultTextStyle
            )
            Spacer(Modifier.height(12.dp))
        }
    }
}
