/*
 * Runs surfaceLambda inside VenAppTheme with default arguments, between the providers and surface
 * layers.
 */
package unnamed

import androidx.compose.runtime.Composable

/**
 * GuideActivity — VenAppTheme 包装（使用默认参数）。
 */
object GuideDialogContent {
    @Composable
    fun drawDialog() {
        VenAppTheme {
            GuideActivityComposables.surfaceLambda()
        }
    }
}
