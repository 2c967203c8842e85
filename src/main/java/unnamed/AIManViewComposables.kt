package unnamed

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * AIManView 使用的组合 Lambda。
 *
 * 职责：提供列表 Header Lambda 与图片加载占位 Lambda。
 */
object AIManViewComposables {

    /**
     * 列表 Header Lambda。
     * 委托 AIManHeaderContent.drawHeader()。
     */
    val headerLambda: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        AIManHeaderContent.drawHeader(this)
    }

    /**
     * SubcomposeAsyncImage 加载占位 Slot Lambda。
     * 委托 AIManLoadingPlaceholder.drawLoadingIndicator()。
     */
    val placeholderLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { pic ->
        AIManLoadingPlaceholder.drawLoadingIndicator(this, pic)
    }
}
