/*
 * Draws the image-loading placeholder: a full-size box with a dark rounded background under a
 * shimmer effect, holding a centered white spinner with round stroke caps.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.valentinilk.shimmer.shimmer

/**
 * AIManView — 图片加载占位符。
 *
 * 职责：在 Coil SubcomposeAsyncImage 加载时渲染 Shimmer 背景 + CircularProgressIndicator。
 */
object AIManLoadingPlaceholder {

    /**
     * SubcomposeAsyncImage 占位 Slot Lambda 的内容。
     *
     * @param scope SubcomposeAsyncImageScope（UI 上下文）
     * @param pic 当前加载状态
     */
    @Composable
    fun drawLoadingIndicator(scope: SubcomposeAsyncImageScope, pic: AsyncImagePainter.State.Loading) {
        // This comes first in the chain, so the shimmer wraps the whole box and its effect sweeps
        // over both the background and the spinner.
        val shimmerModifier = Modifier.shimmer()
        val fModifier = Modifier.fillMaxSize()
        // This comes after fillMaxSize in the chain, so the 6 dp rounded background covers the
        // box's full size, not just its content size.
        val RoundedCorner6Modifier = Modifier.background(
            color = Color(0xFF1A1A1D),
            shape = RoundedCornerShape(6.dp)
        )
        // 顺序：shimmer → fillMaxSize → 圆角背景
        val finalModifier = shimmerModifier.then(fModifier).then(RoundedCorner6Modifier)

        Box(modifier = finalModifier, contentAlignment = Alignment.TopStart) {
            // Modifier.align(Center) overrides the box's TopStart alignment for this child, so the
            // 32 dp spinner sits in the middle.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center).size(32.dp),
                color = Color.White,
                trackColor = Color.White.withAlpha(0.1f), // 白色，透明度 0.1
                strokeCap = StrokeCap.Round
            )
        }
    }
}
