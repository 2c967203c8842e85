/*
 * Holds reusable Compose content lambdas for an image-to-video screen. The first is a shimmer
 * placeholder for a Coil SubcomposeAsyncImage while it is loading. The second is a header item for
 * a LazyStaggeredGrid, showing the share view above a recommend caption. The third is a centered
 * footer item carrying a more-content note. Because they are vals in an object, each lambda is
 * created once and can be passed straight into a slot, such as the loading parameter of
 * SubcomposeAsyncImage or the content of a grid item.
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

// ==================== 常量定义 ====================

object ImageToVideoComposables2 {

    // 图片加载中的占位内容
    val loadingIndicatorLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {

            Box(
                modifier = Modifier
                    .shimmer()
                    .fillMaxSize()
                    .background(
                        color = Color(0xFF1A1A1D),
                        shape = RoundedCornerShape(6.dp)
                    ), contentAlignment = Alignment.TopStart) {
                // The spinner is centered with align inside the Box, since the Box's own
                // contentAlignment is TopStart. Its track is white at 10% alpha, so the moving arc
                // stands out over the dark rounded background that the shimmer animates.
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(32.dp),
                    color = Color.White,
                    trackColor = Color.White.withAlpha(0.1f),
                    strokeCap = StrokeCap.Round
                )
            }

    }
    // LazyStaggeredGrid的推荐标题项
    val avatarsRecommendLambda: @Composable LazyStaggeredGridItemScope.() -> Unit = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The share view comes first, and a 32.dp gap separates it from the caption below.
                AiImageToVideoShareView()
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = stringResource(StringResources.avatars_recommend),
                    color = ThemeColors.textSecondary(),
                    fontSize = 14.sp,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.Normal
                    ),
                )
                // A 2.dp spacer leaves only a small gap under the caption.
                Spacer(modifier = Modifier.height(2.dp))
            }

    }
    /**
     * This is the footer item. fillMaxWidth together with CenterHorizontally centers the note
     * across the full item width, unlike the header's Start alignment.
     */
    val moreContentLambda: @Composable LazyStaggeredGridItemScope.() -> Unit = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,

                ) {

                // The equal 12.dp spacers above and below the note give it symmetric vertical
                // padding.
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(StringResources.more_content_is),
                    color = ThemeColors.textTertiary(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    style = VenAppTheme.defaultTextStyle,
                )
                Spacer(modifier = Modifier.height(12.dp))
            }

    }







}
