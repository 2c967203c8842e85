/*
 * The white round spinner the loading dialog shows: an indeterminate circular indicator in the
 * given colour on a faint track of the same colour.
 */
package unnamed

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap

@Composable
fun Spinner(modifier: Modifier = Modifier, color: Color = Color.White) {
    CircularProgressIndicator(
        modifier = modifier,
        color = color,
        trackColor = color.withAlpha(0.1f),
        strokeCap = StrokeCap.Round
    )
}
