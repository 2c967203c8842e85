/*
 * Holds a loading overlay as a composable lambda with an AnimatedVisibilityScope receiver, so it
 * can be passed as content to AnimatedVisibility; it fills its parent with black passed through
 * withAlpha at 0.3f and centres a small white spinner.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

object BgItemViewComposables {
    // 半透明遮罩上居中显示的加载圈
    val composableLambda: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(withAlpha(Color.Black, 0.3f)),
                contentAlignment = Alignment.TopStart
            ) {
                // align(Center) overrides the box's TopStart alignment for the spinner; with no
                // progress given, it spins indefinitely over a white track at 0.1f with round
                // stroke ends.
                CircularProgressIndicator(
                    Modifier
                        .align(Alignment.Center)
                        .size(20.dp),
                    color = Color.White,
                    trackColor = withAlpha(Color.White, 0.1f),
                    strokeCap = StrokeCap.Round,
                )
            }
        }
}
