/*
 * Keeps shared composable lambdas for image grids: a placeholder shown while Coil loads an image,
 * a footer line for a staggered grid, and a header that places shareView above a section title.
 * Each one is an object-level val of a composable function type with a receiver. Every caller
 * therefore gets the same lambda instance, and it can be passed directly as a Coil loading slot or
 * as LazyStaggeredGrid item content.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.valentinilk.shimmer.shimmer

object NanoBananaViewSingletons {

    /**
     * Matches the loading slot type of Coil's SubcomposeAsyncImage. The Loading state argument is
     * never read, so every loading image gets the same shimmering dark box with rounded corners.
     */
    val loadingIndicatorSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(
            modifier = Modifier
                .shimmer()
                .fillMaxSize()
                .background(color = Color(0xFF1A1A1D), shape = RoundedCornerShape(6.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Modifier.align comes from the BoxScope receiver and overrides the Box's TopStart
            // alignment, centering the 32dp spinner.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center).size(32.dp),
                color = Color.White,
                trackColor = Color.White.withAlpha(0.1f),
                strokeCap = StrokeCap.Round,
            )
        }
    }

    /**
     * Its LazyStaggeredGridItemScope receiver is unused. The column fills the item width so the
     * text can be centered horizontally.
     */
    val moreContentItem: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Equal 12dp spacers above and below the text give the footer its vertical padding.
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(StringResources.more_content_is),
                color = ThemeColors.secondaryText(),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                style = VenAppTheme.defaultTextStyle,
            )
            Spacer(Modifier.height(12.dp))
        }
    }

    /**
     * Has no width modifier, so unlike moreContentItem this column wraps its content and keeps the
     * title start-aligned.
     */
    val recommendHeaderItem: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // shareView is drawn first, and the 32dp gap below it separates it from the title.
            NanoBananaShareView()
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                text = stringResource(StringResources.avatars_recommend),
                color = ThemeColors.primaryText(),
                fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
            )
            // A 2dp gap after the title, before the grid items that follow the header.
            Spacer(modifier = Modifier.height(2.dp))
        }
    }
}
