/*
 * One aspect-ratio tile of the style list: a preview rectangle of the option's width and height
 * (first and second, in dp) above its label (third). A tap calls onSelected; the caller keeps the
 * selection.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick

@Composable
fun AspectRatioItem(aspectRatio: Triple<Int, Int, String>, isSelected: Boolean, onSelected: () -> Unit) {
    // The accent is purple when selected and white otherwise; it colours the label and the
    // preview's fill at 24% alpha, and its border while selected.
    val accent = if (isSelected) Color(0xFF9B64FF) else Color.White
    // The column is 86 dp tall and the tile below takes 64 dp, which leaves 22 dp for the label.
    Column(Modifier.width(72.dp).height(86.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The outer border is drawn after the clip and uses a 9 dp corner radius against the
        // clip's 8 dp.
        Box(
            Modifier.width(72.dp).height(64.dp).antiShakeClick { onSelected() }
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, if (isSelected) accent else Color.White.copy(0.1f), RoundedCornerShape(9.dp))
        ) {
            // The preview is centred in the tile. A triple of (40, 22, "16:9") draws a 40 by 22 dp
            // rectangle, and width and height are kept within the box's 72 by 64 dp constraints.
            Spacer(
                Modifier.align(Alignment.Center).width(aspectRatio.first.dp).height(aspectRatio.second.dp)
                    .background(accent.copy(0.24f), RoundedCornerShape(4.dp))
                    .border(1.dp, if (isSelected) accent else Color.White.copy(0.4f), RoundedCornerShape(5.dp))
            )
        }
        // The label sets no line limit.
        Text(aspectRatio.third, color = accent, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
