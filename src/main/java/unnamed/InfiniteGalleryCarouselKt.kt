/*
 * Shows a horizontally paged image carousel that cycles through a URL list, drawing the centred
 * page full size and shrinking its neighbours. InfiniteGalleryCarousel owns the PagerState, copies
 * the settled page out to selecletpag, and scrolls to whatever page newselect holds. Each page
 * maps its page number onto the URL list and passes the shared pager state to GalleryImageItem,
 * which compares its own page with the current page to set a focus flag.
 */
package unnamed

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.obvinix.ven.common.composeUtils.layoutInPlace
import kotlin.math.abs

/**
 * Stacks two AsyncImage loads of the same url and passes layoutInPlace the focus flag for one and
 * its negation for the other, so exactly one of them gets true at any time.
 */
@Composable
fun GalleryImageItem(
    index: Int,
    state: PagerState,
    url: String,
    modifier: Modifier = Modifier
) {
    val focus = remember {
        mutableStateOf(false)
    }
    // Keyed on currentPage, so focus is false on first composition and is rechecked only when the
    // current page changes.
    LaunchedEffect(state.currentPage) {
        focus.value = index == state.currentPage
    }
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        val image = ImageRequest.Builder(context).data(url)
        val request = image.crossfade(
            true
        ).build()
        AsyncImage(
            model = request,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = layoutInPlace(
                modifier, focus.value
            )
        )
        val background =
            ImageRequest.Builder(context).data(url)
        // The second request goes through withUrlCallback with a lambda returning the same url.
        val request1 = withUrlCallback(
            background
        ) { url }.build()
        AsyncImage(
            model = request1,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = layoutInPlace(
                modifier, !focus.value
            )
        )
    }
}


@OptIn(ExperimentalFoundationApi::class)
@Composable
fun InfiniteGalleryCarousel(
    imageUrls: List<String>,
    index: Int,
    selecletpag: MutableState<Int>,
    newselect: MutableIntState
) {
    // pageCount is fixed at 1000 whatever the list size, and the pager starts at page index.
    val pagerState = rememberPagerState(initialPage = index, pageCount = { 1000 })

    // Runs after each current-page change, so the caller sees the raw page number (0 to 999), not
    // the URL index.
    LaunchedEffect(pagerState.currentPage) {
        selecletpag.value = pagerState.currentPage
    }

    // A new newselect value animates the pager there, which then feeds back into selecletpag
    // through the effect above.
    LaunchedEffect(newselect.intValue) {
        pagerState.animateScrollToPage(newselect.intValue)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.0234375f),
        contentAlignment = Alignment.TopStart
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 55.dp),
            pageSpacing = 16.dp,
            snapPosition = SnapPosition.Center,
        ) { page ->
            val actualIndex = page % imageUrls.size

            // 获取当前页面与目标页面的距离来进行缩放效果
            val distance =
                abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction)

            // The offset is clamped to 0..1, turned into 1..0.8, then mapped by lerp(0.6, 1, x);
            // for example, a distance of 0 gives 1.0, a distance of 0.5 gives 0.96, and a distance
            // of 1 or more gives 0.92.
            val scale = (1f - (distance.coerceIn(0f, 1f) * 0.2f)).let {
                lerp(0.6f, 1f, it)
            }

            // 使用动画化 Composable 值为缩放值提供平滑过渡
            val animatedScale by animateFloatAsState(
                targetValue = scale, // 设置目标缩放
                label = "scaleAnimation"
            )
            // imageUrls must be non-empty, since actualIndex divides by its size; with 3 URLs,
            // page 7 shows imageUrls[1].
            val image = imageUrls[actualIndex]
            // Passes the pager page, not actualIndex, so the focus comparison matches currentPage.
            GalleryImageItem(
                index = page, state = pagerState, url = image, modifier = Modifier
                    .graphicsLayer {
                        scaleX = animatedScale
                        scaleY = animatedScale
                    }
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
            )
        }
    }
}
