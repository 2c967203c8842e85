/*
 * Shows images inside Compose layouts: a before/after comparison with a moving divider, a plain
 * image that loads only when on screen, and an image with a decoded mask placeholder.
 * CommonContrastAsyncView resolves both URLs to local files through ImageFileCache on the IO
 * dispatcher, decodes them, and passes the bitmaps to CommonContrastView; until both exist it
 * shows CommonImageView for the before URL. Each view records whether it is on screen by comparing
 * its root position against the display's pixel size in onGloballyPositioned, and uses that flag
 * to decide what to load or draw.
 */
package unnamed

import android.graphics.BitmapFactory
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import coil3.compose.AsyncImage
import coil3.request.ImageRequest.Builder as ImageRequestBuilder
import coil3.request.transformations
import com.obvinix.ven.common.composeUtils.layoutInPlace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun CommonContrastAsyncView(beforeUrl: String, afterUrl: String) {
    var beforeBitmap by remember { mutableStateOf<ImageBitmap?>(null) }
    var afterBitmap by remember { mutableStateOf<ImageBitmap?>(null) }
    // Keyed on both URLs, so the files are fetched again whenever beforeUrl or afterUrl changes
    // while this composable stays in composition.
    LaunchedEffect(beforeUrl, afterUrl) {
        withContext(Dispatchers.IO) {
            val beforePath = ImageFileCache.fetchPath(beforeUrl)
            val afterPath = ImageFileCache.fetchPath(afterUrl)

            // An empty path leaves the bitmap null, which keeps the fallback image showing.
            val beforeImgBitmap = if (beforePath.isEmpty()) {
                null
            } else {
                BitmapFactory.decodeFile(beforePath)?.asImageBitmap()
            }
            beforeBitmap = beforeImgBitmap

            val afterImgBitmap = if (afterPath.isEmpty()) {
                null
            } else {
                BitmapFactory.decodeFile(afterPath)?.asImageBitmap()
            }
            afterBitmap = afterImgBitmap
        }
    }
    // Both bitmaps must be present; if either path came back empty, the plain before image stays
    // for good.
    if (beforeBitmap != null && afterBitmap != null) {
        // Autoplay with a 0.025 to 0.975 range keeps the divider from reaching the image edges.
        CommonContrastView(
            beforeBitmap!!,
            afterBitmap!!,
            0.025f,
            0.975f,
            true
        )
    } else {
        CommonImageView(beforeUrl)
    }
}


/**
 * Draws `before` scaled to cover the canvas, then draws the matching right-hand slice of `after`
 * from the divider to the right edge, plus a gradient divider line, both faded in by `alpha`.
 */
@Composable
fun CommonContrastView(
    before: ImageBitmap,
    after: ImageBitmap,
    from: Float = 0f,
    to: Float = 1f,
    autoPlay: Boolean = false
) {
    val alpha = remember {
        Animatable(0f)
    }
    val progressAnim = remember {
        Animatable(from)
    }
    // Changing autoPlay cancels the running effect, including the endless sweep, and starts this
    // block again.
    LaunchedEffect(autoPlay) {
        if (autoPlay.not()) {
            alpha.animateTo(
                0f, animationSpec = tween(
                    durationMillis = 500,
                    easing = LinearEasing
                )
            )
            // After fading out, the divider jumps back to its start.
            progressAnim.snapTo(from)
        } else {
            alpha.animateTo(
                1f, animationSpec = tween(
                    durationMillis = 500,
                    easing = LinearEasing
                )
            )
            // The first leg runs from → to; after that the loop alternates to → from → to, each
            // leg 2500 ms. The loop ends only when the effect is cancelled.
            progressAnim.apply {
                animateTo(
                    targetValue = to,
                    animationSpec = tween(
                        durationMillis = 2500,
                        easing = CubicBezierEasing(0.23f, 1f, 0.32f, 1f)
                    )
                )
                // Sweep the divider back and forth for as long as the effect runs
                while (true) {
                    animateTo(
                        targetValue = from,
                        animationSpec = tween(
                            durationMillis = 2500,
                            easing = CubicBezierEasing(0.23f, 1f, 0.32f, 1f)
                        )
                    )
                    animateTo(
                        targetValue = to,
                        animationSpec = tween(
                            durationMillis = 2500,
                            easing = CubicBezierEasing(0.23f, 1f, 0.32f, 1f)
                        )
                    )
                }
            }
        }
    }
    val visible = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // DisplayMetrics gives the screen size in pixels, the same unit as positionInRoot.
    val density = context.resources.displayMetrics
    val screenWidth = density.widthPixels
    val screenHeight = density.heightPixels

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .clipToBounds()
            .onGloballyPositioned { coordinates ->
                val rect = coordinates.positionInRoot()
                val size = coordinates.size
                // The flag is true if any part of the canvas overlaps the screen, e.g. width 300
                // at x = -299 gives -299 + 300 = 1 > 0, which counts as visible.
                visible.value = rect.x + size.width > 0 && rect.x < screenWidth
                        && rect.y + size.height > 0 && rect.y < screenHeight
            }) {
        val canvasWidth = size.width
        val canvasHeight = size.height
        val scaleX = canvasWidth / before.width
        val scaleY = canvasHeight / before.height
        // Taking the larger ratio fills both dimensions, and clipToBounds trims the overflow. For
        // example, a 1000×500 canvas and a 500×500 image give scale 2, a 1000×1000 image, and
        // offsetY -250.
        val scale = maxOf(scaleX, scaleY)
        val scaledWidth = before.width * scale
        val scaledHeight = before.height * scale
        val offsetX = (canvasWidth - scaledWidth) / 2
        val offsetY = (canvasHeight - scaledHeight) / 2
        // The animated value already lies between from and to, so it is used as is. With from
        // 0.025 and to 0.975, a value of 0.975 puts the divider at 0.975.
        val progress = progressAnim.value
        val realOffsetX = offsetX + scaledWidth * progress
        val realOffsetY = offsetY
        val srcBeforeOffset = IntOffset.Zero
        val dstBeforeOffset = IntOffset(
            x = offsetX.toInt(),
            y = realOffsetY.toInt(),
        )
        val dstBeforeSize =
            IntSize(
                width = scaledWidth.toInt(),
                height = scaledHeight.toInt()
            )
        // The before image is drawn whole on every frame, even when off screen; only the overlay
        // depends on visibility.
        drawImage(
            image = before,
            srcOffset = srcBeforeOffset,
            dstOffset = dstBeforeOffset,
            dstSize = dstBeforeSize,
        )
        if (visible.value) {
            // The slice is taken as a fraction of `after`'s own width, so an after image of a
            // different size still lines up. For example, width 800 at progress 0.5 gives offset
            // 400 and width 400.
            val srcAfterOffset = IntOffset(
                x = (after.width * progress).toInt(),
                y = 0
            )
            val srcAfterSize = IntSize(
                width = (after.width.toFloat() * (1 - progress)).toInt(),
                height = after.height
            )
            val dstAfterOffset = IntOffset(
                x = realOffsetX.toInt(),
                y = realOffsetY.toInt(),
            )
            // The slice starts at realOffsetX with width scaledWidth × (1 − progress), so its
            // right edge meets the before image's right edge at offsetX + scaledWidth.
            val dstAfterSize =
                IntSize(
                    width = (scaledWidth * (1 - progress)).toInt(),
                    height = scaledHeight.toInt()
                )
            drawImage(
                image = after,
                srcOffset = srcAfterOffset,
                srcSize = srcAfterSize,
                dstOffset = dstAfterOffset,
                dstSize = dstAfterSize,
                alpha = alpha.value
            )
            val gradient = Brush.verticalGradient(
                listOf(
                    Color.White.withAlpha(0.2f),
                    Color.White,
                    Color.White.withAlpha(0f)
                )
            )
            // The line spans the full scaled image height at the divider x and fades together with
            // the after slice.
            drawLine(
                start = Offset(realOffsetX, realOffsetY),
                end = Offset(realOffsetX, realOffsetY + scaledHeight),
                brush = gradient,
                strokeWidth = 2.dpToPx(),
                alpha = alpha.value
            )
        }

    }
}

/**
 * Builds and shows the request only while the box overlaps the screen. When the box scrolls away,
 * the AsyncImage leaves composition.
 */
@Composable
fun CommonImageView(
    imgUrl: String
) {
    val context = LocalContext.current
    val inScreen = remember { mutableStateOf(false) }
    val screenWidth = context.resources.displayMetrics.widthPixels
    val screenHeight = context.resources.displayMetrics.heightPixels
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { coordinates ->
                val rect = coordinates.positionInRoot()
                val size = coordinates.size
                inScreen.value = rect.x + size.width > 0 && rect.x < screenWidth
                        && rect.y + size.height > 0 && rect.y < screenHeight
            },
    ) {
        if (inScreen.value) {
            // The request is rebuilt on every recomposition while the box is on screen.
            val imageRequest = ImageRequestBuilder(context)
                .data(imgUrl)
                .build()
            AsyncImage(
                model = imageRequest,
                modifier = Modifier.fillMaxSize(),
                contentDescription = "",
                contentScale = ContentScale.Crop
            )
        }

    }
}

@Composable
fun CommonMaskLoadImageView(
    webpUrl: String,
    maskCode: String
) {
    val context = LocalContext.current
    // Starts true, is set true again while the plain image loads, and is set false once it
    // succeeds, which removes the mask.
    val realVisible = remember { mutableStateOf(true) }
    // Not wrapped in remember, so the mask is decoded again on every recomposition; a null result
    // means no placeholder.
    val maskBitmap = MaskBitmapDecoder.decode(maskCode, 18, 32)
    val isVisible = remember { mutableStateOf(false) }
    val screenWidth = context.resources.displayMetrics.widthPixels
    val screenHeight = context.resources.displayMetrics.heightPixels
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { coordinates ->
                val rect = coordinates.positionInRoot()
                val size = coordinates.size
                // Unlike the other views, this test requires the right and bottom edges to lie
                // inside the screen. A box at x = 100 with width 1080 on a 1080-pixel-wide screen
                // gives 1180, which is not less than 1080, so it counts as not visible.
                isVisible.value = rect.x + size.width > 0 && rect.x + size.width <= screenWidth
                        && rect.y + size.height > 0 && rect.y + size.height <= screenHeight
            },
    ) {
        AsyncImage(
            model = webpUrl,
            modifier = layoutInPlace(Modifier.fillMaxSize(), isVisible.value),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            onLoading = {
                realVisible.value = true
            },
            onSuccess = {
                realVisible.value = false
            }
        )
        // The transformation is given the text after the URL's last slash as a file name, e.g.
        // "a/b.webp" becomes "b.webp".
        val webPImageRequest = ImageRequestBuilder(context)
            .data(webpUrl)
            .transformations(
                SegmentTransformation(0, fileName = webpUrl.substringAfterLast("/"))
            )
            .build()
        AsyncImage(
            model = webPImageRequest,
            modifier = layoutInPlace(Modifier.fillMaxSize(), isVisible.value.not()),
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )
        // Mask placeholder stays on top while the image is loading
        if (realVisible.value && maskBitmap != null) {
            // Drawn last, so the mask sits above both images.
            Image(
                modifier = Modifier.fillMaxSize(),
                bitmap = maskBitmap.asImageBitmap(),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }
    }

}
