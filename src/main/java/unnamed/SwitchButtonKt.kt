/*
 * Draws a small two-state toggle: a rounded track whose fill follows a Boolean, with a white knob
 * that slides between the left and right ends. isImageShow picks which of two shared Boolean
 * states, firstState or secondState, drives the toggle. A click flips that same state, which
 * recomposes the view and retargets the animated knob offset.
 */
package unnamed

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.obvinix.ven.common.composeUtils.antiShakeClick

@Composable
fun SwitchButtonView(isImageShow: Boolean) {
    val generateState = LocalGenerateVideo.current
    val state = if (isImageShow) {
        generateState.firstState
    } else {
        generateState.secondState
    }
    // The transition keeps the current and target values, so flipping mid-animation retargets
    // smoothly from where the knob is.
    val transition = updateTransition(
        targetState = state.value,
        label = "tabTransition"
    )

    // Offsets are measured from the track's left edge. The 32dp track and 14dp knob give true →
    // 16dp, ending at 30dp, and false → 2dp, so both sides keep a 2dp margin.
    val indicatorOffset by transition.animateDp(
        transitionSpec = {
            SwitchButtonSpec.createIndicatorSpec(this)
        },
        label = "indicatorOffset"
    ) { newIndex ->
        if (newIndex) 16.dp else 2.dp
    }

    // The click branches on isImageShow the same way as the read above, so it always flips the
    // state this toggle displays.
    Box(Modifier.width(32.dp).height(18.dp).clip(RoundedCornerShape(16.dp)).antiShakeClick {
            if(isImageShow){
                generateState.firstState.value = !generateState.firstState.value
            }else{
                generateState.secondState.value = !generateState.secondState.value
            }

        }.background(
            if(state.value){
                Color(0xFF9B64FF)
            }else{
                Color.White.withAlpha(0.7f)
            }
        ), contentAlignment = Alignment.CenterStart) {
        Box(Modifier.offset(x = indicatorOffset, y = 0.dp).size(14.dp).clip(RoundedCornerShape(16.dp)).background(Color.White))
    }

}
