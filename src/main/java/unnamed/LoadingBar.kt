/*
 * The launch screen's progress bar: a white rounded fill across the given share (0 to 1) of the
 * track it is placed in.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LoadingBar(progress: Float, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth(progress.coerceIn(0f, 1f))
            .height(6.dp)
            .background(Color.White, RoundedCornerShape(4.dp))
    )
}
