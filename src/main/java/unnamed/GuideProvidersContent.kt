/*
 * Wraps the theme layer in a CompositionLocalProvider given no values, so dialogLambda composes
 * with the current locals unchanged.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * GuideActivity — CompositionLocalProvider 层（不提供任何值）。
 */
object GuideProvidersContent {
    @Composable
    fun drawProvidedContent() {
        CompositionLocalProvider(
            content = GuideActivityComposables.dialogLambda
        )
    }
}
