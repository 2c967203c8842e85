/*
 * Draws the load-more footer for a staggered grid item: a column with one line of localized text
 * between two gaps.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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

@Composable
fun LoadMoreFooterLambda.PlaceHolderLoadMoreFooter() {
    // fillMaxWidth makes the column span the item's width, so CenterHorizontally centres the text
    // across that width.
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment  = Alignment.CenterHorizontally
    ) {
        // Together with the spacer after the text, this gives 12 dp of space above and 12 dp
        // below.
        Spacer(Modifier.height(12.dp))
        // The text is looked up from string resources during composition, so it follows the
        // current locale. The explicit colour, 12 sp size and W400 weight override the matching
        // fields of the default style.
        Text(
            stringResource(StringRes.more_content_is),
            color = ThemeColors.footerTextColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            style = AppTypography.defaultTextStyle,
        )
        Spacer(Modifier.height(12.dp))
    }
}

object LoadMoreFooterLambda {
    @Composable
    fun render(scope: LazyStaggeredGridItemScope) = PlaceHolderLoadMoreFooter()
}
