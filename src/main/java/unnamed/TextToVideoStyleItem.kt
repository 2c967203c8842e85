/*
 * Renders one selectable tile in a lazy list for an aspect-ratio option, an icon box above a
 * label. Tapping writes the option's key into the shared state.selected value, and each tile
 * compares its own key with that value to pick its border, label color and weight. Because every
 * tile reads the same state, a tap restyles the old and new selected tiles on the next
 * recomposition, so one tile shows as selected as long as keys are distinct.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import com.obvinix.ven.common.composeUtils.preventShakeClick

/**
 * Holds no selection of its own; it lives in the passed-in state, so items built over the same
 * state stay in sync.
 */
internal class TextToVideoStyleItem(
    private val state: GenerateVideoState,
    private val option: AspectRatioOption
) {
    /**
     * The LazyItemScope receiver means this can only be invoked from inside a lazy list item
     * block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            modifier = Modifier.preventShakeClick {
                // Writing the key replaces any earlier selection; tapping the selected tile writes
                // the same key again, so there is no way to deselect here.
                state.selected.value = option.key()
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 62 dp box around the 54 dp image leaves 4 dp on each side, keeping the 1 dp
            // border clear of the icon.
            Box(
                Modifier
                    .size(62.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(
                        1.dp,
                        if (option.key() == state.selected.value) {
                            // Selected tiles get a two-color horizontal gradient border.
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF343DFC),
                                    Color(0xFFB31CF1)
                                )
                            )
                        } else {
                            // Unselected tiles still get a border, but with both stops transparent
                            // it draws nothing visible.
                            Brush.horizontalGradient(
                                listOf(
                                    Color.Transparent,
                                    Color.Transparent
                                )
                            )
                        },
                        shape = RoundedCornerShape(10.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The icon's 8 dp corners sit inside the box's 10 dp corners, over a translucent
                // white backing of the same shape.
                androidx.compose.foundation.Image(
                    painter = painterResource(id = option.iconRes()),
                    contentDescription = "",
                    modifier = Modifier
                        .size(54.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            Color.White.withAlpha(0.1F),
                            RoundedCornerShape(8.dp)
                        )
                )
            }
            // Uses the same key comparison as the border, so color and weight switch together;
            // long labels wrap to two lines, then end in an ellipsis.
            Text(
                text = option.label(),
                color = if (option.key() == state.selected.value) ThemeColors.selectedText() else ThemeColors.defaultText(),
                fontSize = 10.sp,
                modifier = Modifier,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                fontWeight = if (option.key() == state.selected.value) FontWeight.W600 else FontWeight.W400
            )
        }

    }

}
