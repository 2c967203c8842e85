/*
 * The row under a list while more pages remain: a small spinner.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Draws nothing but a centred spinner; the surrounding list decides when to show it, while more
 * pages remain.
 */
@Composable
fun LoadingMoreIndicator() {
    // The row is 40 dp tall: the 16 dp spinner plus 12 dp above and below, spanning the list's
    // full width.
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
        // Indeterminate, since no progress is given, and drawn in the primary text colour with a
        // thin stroke.
        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = ThemeColors.textPrimary(), strokeWidth = 1.5.dp)
    }
}
