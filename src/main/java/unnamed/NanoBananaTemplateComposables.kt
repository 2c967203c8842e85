/*
 * Supplies three composable pieces of a template list screen: a pull-to-refresh box, the list body
 * padded clear of the navigation bar, and a footer item for a staggered grid. Each piece is a
 * nested object's render. Private lambda fields taking ListLoadState or the grid item scope
 * forward to those renders, and the getters expose the fields as reusable lambdas. The
 * ListLoadState given to the refresh or box lambda goes straight to PullRefreshBox or ListView.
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

// Shared composable lambdas for the NanoBanana template content view
internal object NanoBananaTemplateComposables {
    /**
     * Created once when the object initializes, so each getter returns the same instance on every
     * call.
     */
    private val refreshLambda: @Composable (ListLoadState) -> Unit = { NanoBananaRefreshLambda.render(it) }
    private val boxLambda: @Composable (ListLoadState) -> Unit = { NanoBananaBoxLambda.render(it) }
    private val footerLambda: @Composable (LazyStaggeredGridItemScope) -> Unit = { NanoBananaFooterItemLambda.render(it) }

    object NanoBananaRefreshLambda {
        @Composable
        fun render(listLoadState: ListLoadState) {
            // Both text arguments are lambdas rather than strings, so the resource lookup and the
            // timestamp call run only when PullRefreshBox invokes them.
            PullRefreshBox(
                state = listLoadState,
                refreshText = { RefreshTextLambda.render() },
                timeText = { RefreshTextFallbackLambda.render() },
            )
        }

        object RefreshTextLambda {
            @Composable
            fun render(): String = stringResource(R.string.scroll_down_to_refresh)
        }

        /**
         * Returns the String from TimeUtils.currentTimestamp, which is called again each time this
         * render runs.
         */
        object RefreshTextFallbackLambda {
            @Composable
            fun render(): String = TimeUtils.currentTimestamp()
        }
    }

    object NanoBananaBoxLambda {
        @Composable
        fun render(listLoadState: ListLoadState) {
            Box(
                modifier = Modifier.navigationBarsPadding(),
                contentAlignment = Alignment.TopStart,
            ) {
                ListView(listLoadState)
            }
        }
    }

    object NanoBananaFooterItemLambda {
        @Composable
        fun render(itemScope: LazyStaggeredGridItemScope) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Equal 24dp spacers sit above and below the message, making the footer 48dp
                // taller than the text line.
                Spacer(Modifier.height(24.dp))
                Text(
                    stringResource(R.string.more_content_is),
                    color = ThemeColors.textColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    style = VenAppTheme.defaultTextStyle,
                )
                Spacer(Modifier.height(24.dp))
            }
        }
    }

    fun getRefreshLambda() = refreshLambda

    fun getBoxLambda() = boxLambda

    fun getFooterLambda() = footerLambda
}
