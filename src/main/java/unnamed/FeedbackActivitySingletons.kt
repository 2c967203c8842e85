/*
 * Builds the feedback screen as a chain of stored composable lambdas, each wrapping the next:
 * rootContent wraps themedContent, which wraps a full-size transparent Surface around
 * FeedbackPage.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object FeedbackActivitySingletons {
    val feedbackPageContent: @Composable () -> Unit = {
        FeedbackPage()
    }

    val surfaceContent: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
            content = feedbackPageContent
        )
    }

    val themedContent: @Composable () -> Unit = {
        ThemedContent(
            content = surfaceContent
        )
    }

    /**
     * No values are provided here, so this only composes themedContent inside its scope.
     */
    val rootContent: @Composable () -> Unit = {
        CompositionLocalProvider(
            content = themedContent
        )
    }
}
