/*
 * Exposes the forgot-password step content through a public object for callers outside this
 * module.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

object ForgotPasswordViewComposables {
    val contentLambda: @Composable AnimatedContentScope.(Int) -> Unit = ForgotPasswordContentLambda
}
