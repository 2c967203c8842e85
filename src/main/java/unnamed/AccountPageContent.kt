/*
 * The account screen's page for each login mode, as the AnimatedContent content lambda that
 * AccountPage hands the current mode to.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

object AccountPageContent {
    private val content: @Composable AnimatedContentScope.(LoginMode) -> Unit = { mode ->
        when (mode) {
            LoginMode.PasswordLogin -> PasswordLoginView()
            LoginMode.ForgotPassword -> ForgotPasswordView()
            LoginMode.LinkEmail -> LinkEmailView()
        }
    }

    fun getContent(): @Composable AnimatedContentScope.(LoginMode) -> Unit = content
}
