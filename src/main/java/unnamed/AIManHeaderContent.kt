/*
 * Composes the header block at the top of a staggered-grid list. It is a start-aligned column that
 * stacks spacing, the share view, more spacing, a recommendation caption and closing spacing.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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
 * AIManView — Header 内容布局。
 *
 * 职责：渲染 AI Man 页面顶部 Header，包含 ShareView 和推荐标题文字。
 */
object AIManHeaderContent {

    /**
     * 渲染 AI Man 主页 Header 内容。
     *
     * @param item 所在列表项作用域
     */
    @Composable
    fun drawHeader(item: LazyStaggeredGridItemScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The three spacers add 12, 22 and 12 dp, so the block is 46 dp taller than ShareView
            // and the caption together.
            Spacer(modifier = Modifier.height(12.dp))
            ShareView()
            Spacer(modifier = Modifier.height(22.dp))

            // Starts from the shared defaultTextStyle and overrides only the weight, to W400. Size
            // and color are passed separately.
            Text(
                text = stringResource(R.string.avatars_recommend),
                color = ThemeColors.secondaryText(),
                fontSize = 14.sp,
                style = defaultTextStyle.copy(fontWeight = FontWeight.W400),
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}
