/*
 * Composes GuidePage as the innermost content of the guide screen's nested wrappers.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.obvinix.ven.ui.guide.page.GuidePage

/**
 * GuideActivity — 渲染 GuidePage。
 */
object GuidePageContent {
    @Composable
    fun drawGuidePage() {
        GuidePage()
    }
}
