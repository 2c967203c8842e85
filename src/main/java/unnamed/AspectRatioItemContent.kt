/*
 * Renders one aspect-ratio choice in a lazy list as a 72×86 dp cell and writes that choice into
 * shared state when tapped. The option at `index` supplies a preview width and height (its first
 * and second components) and a label (its third). The label is also the value stored in
 * `state.selectedRatio`, so selection is decided by comparing labels. Tapping calls `selectItem`,
 * which writes that state, and `invoke` reads it on each composition to choose the selected or
 * normal styling.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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

class AspectRatioItemContent(
    private val state: GenerateVideoState,
    private val scaleOptions: List<AspectRatioOption>,
    private val index: Int,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
    ) {
        // Options are matched by their third component, so two options with equal third values
        // would both appear selected.
        val isSelected = state.selectedRatio.value == scaleOptions[index].third
        // Both branches build a Brush for the same border call: a two-colour gradient when
        // selected, and otherwise a gradient whose two stops are the same faint white, which draws
        // as a flat border.
        val newBorderBrush = if (isSelected) {
            Brush.horizontalGradient(
                colors = listOf(
                    Color(0xFF343DFC),
                    Color(0xFFB31CF1),
                )
            )
        } else {
            Brush.horizontalGradient(
                colors = listOf(
                    Color.White.copy(alpha = 0.1f),
                    Color.White.copy(alpha = 0.1f),
                )
            )
        }
        // The fixed 86 dp height leaves 22 dp below the 64 dp preview box for the label.
        Column(
            Modifier.width(72.dp).height(86.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The border comes after the clip in the modifier chain. The centred Spacer inside
            // gets its size from the option's first and second components, cast to Number and
            // truncated by toInt, so a first of 16.7 gives 16 dp. A preview larger than 72×64 dp
            // is cut off by the box.
            Box(
                Modifier
                    .width(72.dp)
                    .height(64.dp)
                    .antiShakeClick {
                        selectItem(state, scaleOptions, index)
                    }
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, newBorderBrush, RoundedCornerShape(9.dp))
            ) {
                // Preview rectangle drawn with the option's width and height
                Spacer(
                    Modifier.align(Alignment.Center)
                        .width((scaleOptions[index].first as Number).toInt().dp)
                        .height((scaleOptions[index].second as Number).toInt().dp)
                        .background(
                            color = if (isSelected) Color(0xFF9B64FF).copy(0.24f) else Color.White.copy(
                                0.24f
                            ),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = if (isSelected) Color(0xFF9B64FF) else Color.White.copy(0.4f),
                            shape = RoundedCornerShape(5.dp)
                        )
                )
            }
            // The label is the same third component used for selection, cast to String; a
            // non-String value throws ClassCastException here.
            Text(
                scaleOptions[index].third as String,
                color = if (isSelected) Color(0xFF9B64FF) else Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }

    companion object {
        /**
         * Takes the same three values as the constructor and needs no instance, so other code can
         * select an option without building an item.
         */
        fun selectItem(state: GenerateVideoState, scaleOptions: List<AspectRatioOption>, index: Int) {
            state.selectedRatio.value = scaleOptions[index].label
        }
    }
}

/**
 * Stores the option's label, not its index, so two options with the same label would both show as
 * selected. The index must lie within options, or the lookup throws.
 */
private fun selectItem(state:GenerateVideoState,options:List<AspectRatioOption>,index: Int) {
    state.aspectRatio.value = options[index].label
}

@Composable
fun LazyItemScope.AspectRatioItemContent(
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
