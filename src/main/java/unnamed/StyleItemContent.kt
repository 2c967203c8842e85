/*
 * Renders one style choice in a lazy list as a framed thumbnail over a label, and makes it the
 * selected style when tapped. The option's first component is the label, its second a drawable
 * resource id, and its third the value stored in `state.selectedStyle`. Selection compares that
 * third value with the state. Tapping anywhere in the column calls `selectItem`, which writes the
 * state that `drawItem` reads back.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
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
import com.obvinix.ven.common.composeUtils.antiShakeClick

class StyleItemContent(
    private val state: GenerateVideoState,
    private val selectStyle: AspectRatioOption,
) {
    @Composable
    fun drawItem(item: LazyItemScope) {
        // Equality of the third component decides selection, so options that share a third value
        // are highlighted together.
        val isSelect = selectStyle.third == state.selectedStyle.value
        // When unselected, both gradient stops are transparent, so the border call stays the same
        // but nothing visible is drawn.
        val newBorderBrush = if (isSelect) {
            Brush.horizontalGradient(
                colors = listOf(
                    Color(0xFF343DFC),
                    Color(0xFFB31CF1),
                )
            )
        } else {
            Brush.horizontalGradient(
                colors = listOf(
                    Color.Transparent,
                    Color.Transparent,
                )
            )
        }
        // The whole column, label included, is the click target.
        Column(
            Modifier.antiShakeClick {
                selectItem(state, selectStyle)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 62 dp box centres a 54 dp image, leaving (62 − 54) / 2 = 4 dp between the image
            // and the border on each side.
            Box(
                Modifier.size(62.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(1.dp, newBorderBrush, RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The second component is cast to Number and converted with toInt to serve as the
                // drawable resource id. A non-numeric value throws.
                Image(
                    painter = painterResource((selectStyle.second as Number).toInt()),
                    contentDescription = "",
                    modifier = Modifier.size(54.dp).clip(RoundedCornerShape(8.dp))
                        .background(Color.White.copy(0.1f), RoundedCornerShape(8.dp))
                )
            }
            // The label wraps to at most two lines and ends with an ellipsis beyond that. It
            // switches to weight W600 and the selected colour when chosen.
            Text(
                selectStyle.first as String,
                color = if (isSelect) ThemeColors.selectedTextColor() else ThemeColors.normalTextColor(),
                fontSize = 10.sp,
                fontWeight = if (isSelect) FontWeight.W600 else FontWeight.W400,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }

    companion object {
        /**
         * Writes only the style's third component into state. Its label and image id are not
         * stored.
         */
        fun selectItem(state: GenerateVideoState, style: AspectRatioOption) {
            state.selectedStyle.value = style.third
        }
    }
}
