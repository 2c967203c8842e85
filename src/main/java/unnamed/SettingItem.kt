/*
 * One row of the settings list: an icon, its label and a forward arrow; a tap runs onClick.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick

/**
 * Because antiShakeClick comes before padding in the modifier chain, the 12 dp above and below the
 * content also take the tap, so the whole row height is clickable.
 */
@Composable
fun SettingItem(icon: Int, text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().antiShakeClick(onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With contentDescription null, accessibility services skip the icon and read the row
        // through its label text.
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the label all width left over after the icon, spacer and arrow, which
        // pushes the arrow to the row's right end; a long label wraps rather than crowding the
        // arrow out.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = ThemeColors.textPrimary,
            fontSize = 16.sp,
            style = VenAppTheme.defaultTextStyle
        )
        Text(text = "›", color = ThemeColors.textSecondary, fontSize = 20.sp, style = VenAppTheme.defaultTextStyle)
    }
}
