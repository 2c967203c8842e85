/*
 * The import tile at the head of a material list: an "Import" label on a rounded card that takes
 * taps only while enabled, and is dimmed otherwise.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick

@Composable
fun ImportButton(enable: Boolean, onClick: () -> Unit) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .padding(4.dp)
            .size(72.dp)
            .background(if (enable) ThemeColors.cardBackground() else ThemeColors.buttonDisabled(), RoundedCornerShape(12.dp))
            .antiShakeClick { if (enable) onClick() }
    ) {
        Text(text = stringResource(StringResources.avatars_import), color = ThemeColors.buttonText(), fontSize = 12.sp)
    }
}
