/*
 * The lower panel of a watermark-removal video result while the save bars are hidden: one save
 * button that sets the caller's saveState to true, so the result page switches to its save bars.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick

@Composable
fun WaterRemoveView(saveState: MutableState<Boolean>) {
    Box(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 30.dp)
            .fillMaxWidth()
            .height(56.dp)
            .background(
                Brush.horizontalGradient(listOf(ThemeColors.gradientStart(), ThemeColors.gradientEnd())),
                RoundedCornerShape(16.dp)
            )
            .antiShakeClick { saveState.value = true },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(StringResources.save),
            color = Color.White,
            fontSize = 16.sp,
            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
        )
    }
}
