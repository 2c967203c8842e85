/*
 * Draws the bottom bar by placing a ListView inside a box, passing it the load state given to
 * render.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun BottomBarContentLambda.BottomNavigation(listLoadState: ListLoadState) {
    // navigationBarsPadding insets the content by the system navigation bar so the bar does not
    // cover it.
    Box(
        modifier = Modifier.navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        ListView(listLoadState)
    }
}

object BottomBarContentLambda {
    @Composable
    fun render(listLoadState: ListLoadState) = BottomNavigation(listLoadState)
}
