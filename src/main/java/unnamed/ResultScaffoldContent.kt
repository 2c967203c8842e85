/*
 * Wraps the result surface lambda in the app theme's ThemedContent.
 */
package unnamed

import androidx.compose.runtime.Composable

object ResultScaffoldContent {

    @Composable
    fun Content() {
        VenAppTheme.ThemedContent(
            content = ResultComposables.surfaceContentLambda,
        )
    }
}
