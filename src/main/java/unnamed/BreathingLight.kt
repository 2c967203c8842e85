/*
 * The recording indicator beside the "recording" label: a small red dot whose opacity rises and
 * falls for as long as it is shown.
 */
package unnamed

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Draws an 8 dp red circle whose opacity pulses without end. An infinite transition moves alpha
 * from 0.2 up to 1 over 800 ms, then RepeatMode.Reverse runs it back down, so one full rise and
 * fall takes 1.6 s and the dot never fully disappears. The alpha modifier comes before background
 * so the fill itself fades, and the caller's modifier starts the chain.
 */
@Composable
fun BreathingLight(modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition(label = "breathing")
    val alpha by transition.animateFloat(
        initialValue = 0.2f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
        label = "breathingAlpha"
    )
    Box(modifier.size(8.dp).alpha(alpha).background(Color(0xFFFF4D4F), CircleShape))
}
