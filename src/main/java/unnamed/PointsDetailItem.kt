/*
 * Renders one entry of a points history. The entry shows a label for how the points moved, the
 * formatted creation time beneath it, and a signed amount pushed to the right edge in bold
 * gradient italics. Everything shown comes from the single PointsDetail passed in, and the
 * LocalContext is used only to format the time. A one-dp divider closes each entry so that stacked
 * items stay visually separated.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.ui.person.model.PointsDetail

@Composable
fun PointDetailItemView(detail: PointsDetail) {
    val context = LocalContext.current
    // The first stop sits at 0.5, so the left half of the amount text is solid start colour and
    // the gradient only blends across the right half.
    val purchaseBrush = Brush.horizontalGradient(
        0.5f to ThemeColors.gradientStart,
        1.0f to ThemeColors.gradientEnd
    )
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The way field is matched as a string code. Any code other than "1" to "6" falls
                // back to the expired label, which is the same text as "6".
                val way = detail.way
                // Label for the way the points were gained or spent
                val method = when (way) {
                    "1" -> stringResource(R.string.purchase)
                    "2" -> stringResource(R.string.refund)
                    "3" -> stringResource(R.string.feature_usage)
                    "4" -> stringResource(R.string.gift)
                    "5" -> stringResource(R.string.activity_acquisition)
                    "6" -> stringResource(R.string.expired)
                    else -> stringResource(R.string.expired)
                }
                Text(
                    text = method,
                    color = ThemeColors.textPrimary,
                    fontSize = 14.sp,
                    style = VenAppTheme.defaultStyle.copy(
                        fontWeight = FontWeight(400)
                    )
                )
                Spacer(modifier = Modifier.height(4.dp))
                // When formatTime yields null, an empty line is drawn, so the label and the spacer
                // keep their layout.
                val date = TimeFormatUtils.formatTime(context, detail.createTime) ?: ""
                Text(
                    text = date,
                    color = ThemeColors.textSecondary,
                    fontSize = 12.sp,
                    style = VenAppTheme.defaultStyle.copy(
                        fontWeight = FontWeight(400)
                    )
                )
            }
            // The weighted spacer takes all leftover row width, pinning the amount to the trailing
            // edge.
            Spacer(modifier = Modifier.weight(1f))
            // Only type 1 is shown as spent. For example, type 1 with num 20 gives "-20", while
            // any other type, such as 0 with num 20, gives "+20".
            val value = if (detail.type == 1) {
                "-${detail.num}"
            } else {
                "+${detail.num}"
            }
            // The colour comes from the gradient brush in the style rather than a solid text
            // colour.
            Text(
                text = value,
                fontSize = 24.sp,
                fontStyle = FontStyle.Italic,
                style = VenAppTheme.defaultStyle.copy(
                    brush = purchaseBrush,
                    fontWeight = FontWeight.Bold
                )
            )
        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = ThemeColors.divider
        )
    }
}
