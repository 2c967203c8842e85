package unnamed

import androidx.compose.runtime.Composable

/**
 * GuideActivity 组合 Lambda。
 *
 * 职责：提供 GuideActivity 内的各层 Composable Slot Lambda。
 *
 * 嵌套结构：
 *   CompositionLocalProvider {
 *     VenAppTheme {
 *       Surface(modifier = fillMaxSize, color = Transparent) {
 *         GuidePage()
 *       }
 *     }
 *   }
 */
object GuideActivityComposables {

    /* 最内层：GuidePage */
    val guidePageLambda: @Composable () -> Unit = {
        GuidePageContent.drawGuidePage()
    }

    /* Surface 层 */
    val surfaceLambda: @Composable () -> Unit = {
        GuideSurfaceContent.drawTransparentSurface()
    }

    /* 主题层 */
    val dialogLambda: @Composable () -> Unit = {
        GuideDialogContent.drawDialog()
    }

    /* CompositionLocalProvider 层 */
    val providersLambda: @Composable () -> Unit = {
        GuideProvidersContent.drawProvidedContent()
    }
}
