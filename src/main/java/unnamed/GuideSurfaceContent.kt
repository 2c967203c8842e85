/*
 * Fills the available space with a transparent Surface and passes guidePageLambda as its content,
 * so no background is painted behind the guide page.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * GuideActivity — 透明 Surface。
 */
object GuideSurfaceContent {
    @Composable
    fun drawTransparentSurface() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
            content = GuideActivityComposables.guidePageLambda
        )
    }
}
