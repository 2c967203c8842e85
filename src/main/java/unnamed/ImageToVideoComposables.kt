/*
 * Holds reusable composable slots for a template list dialog: empty placeholders, a
 * pull-to-refresh header, a list view padded clear of the navigation bar, and a centered hint item
 * for a staggered grid. Each slot is a lambda stored once in the object. The two load-state slots
 * take a ListLoadState and pass it unchanged to the component they draw. The refresh header reads
 * its idle text from string resources and its time from TimeUtils.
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

/**
 * ImageToVideoTempleListDialog 使用的 Composable 内容
 */
object ImageToVideoComposables {
    // Composable 内容: 空内容
    val emptyContent97: @Composable () -> Unit = {}
    
    // Composable 内容: 空内容的 items 回调
    val listItemContent: @Composable (List<Any?>) -> Unit = {}
    
    // Composable 内容: 空内容的 emptyContent
    val emptyContent137: @Composable () -> Unit = {}
    
    // Composable 内容: 下拉刷新提示
    val pullRefreshHint: (@Composable (ListLoadState) -> Unit) = { state ->
        PullRefreshBox(
            state = state,
            refreshText = { stringResource(StringResources.scroll_down_to_refresh) },
            timeText = { TimeUtils.currentTimestamp() }
        )
    }
    
    // Composable 内容: 带 NavigationBar padding 的 ListView
    val navBarPaddingContent: @Composable (ListLoadState) -> Unit = { listLoadState ->
        Box(
            modifier = Modifier.navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // The list gets the same load state the slot receives, while the surrounding Box only
            // adds navigation bar padding and pins the list to the top start.
            ListView(
                state = listLoadState
            )
        }
    }
    
    // Composable 内容: Staggered grid hint item
    val staggeredHintItem: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Equal 12 dp spacers above and below give the hint 24 dp of vertical room besides the
            // text's own height.
            Spacer(modifier = Modifier.height(12.dp))
            // The message is read from string resources, so it follows the device locale, and is
            // drawn at 12 sp in the theme's hint color.
            Text(
                text = stringResource(StringResources.more_content_is),
                color = ThemeColors.hintTextColor(),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                style = defaultTextStyle
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}
