/*
 * Renders one selectable aspect-ratio tile in a lazy list and writes the tapped option's label
 * back into the shared state. No tile stores its own selection. Each tile compares
 * state.aspectRatio with its option's label, so a tap recomposes every tile and moves the
 * highlight. The inner box is sized from the option's width and height in dp, so it previews the
 * ratio. The outline, preview fill and label colour all switch on that one comparison.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick

/**
 * Stores the option's label, not its index, so two options with the same label would both show as
 * selected. The index must lie within options, or the lookup throws.
 */
private fun selectItem(state:GenerateVideoState,options:List<AspectRatioOption>,index: Int) {
    state.aspectRatio.value = options[index].label
}

@Composable
private fun LazyItemScope.AspectRatioItemContent(
    state: GenerateVideoState,
    options: List<AspectRatioOption>,
    index: Int,
) {
    // Selection is plain string equality against the state. If the state holds a label that no
    // option has, no tile is highlighted.
    val isSelected = state.aspectRatio.value == options[index].label
    Column(
        modifier = Modifier
            .width(72.dp)
            .height(86.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The click modifier comes before clip, so the whole 72 by 64 dp rectangle takes taps. The
        // unselected outline is a gradient of two identical colours, which lets both branches pass
        // a Brush to the same border call.
        Box(
            modifier = Modifier
                .width(72.dp)
                .height(64.dp)
                .antiShakeClick(onClick = {
                    selectItem(
                        state,
                        options,
                        index
                    )
                })
                .clip(RoundedCornerShape(8.dp))
                .border(
                    width = 1.dp,
                    brush = if (isSelected) Brush.horizontalGradient(listOf(Color(0xFF343DFC),Color(0xFFB31CF1))) else Brush.horizontalGradient(
                        listOf(
                            Color.White.withAlpha(0.1f),
                            Color.White.withAlpha(0.1f)
                        )
                    ),
                    shape = RoundedCornerShape(9.dp)
                )
        )
        {
            // Aspect ratio slot
            Spacer(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(options[index].width.dp)
                    .height(options[index].height.dp)
                    .background(
                        if (isSelected) Color(0xFF9B64FF).withAlpha(0.24f)
                        else Color.White.withAlpha(0.24f),
                        RoundedCornerShape(4.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = if (isSelected) Color(0xFF9B64FF) else Color.White.withAlpha(0.4f),
                        shape = RoundedCornerShape(5.dp)
                    )
            )
        }
        // Label
        Text(
            text = options[index].label,
            color = if (isSelected) Color(0xFF9B64FF) else Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
