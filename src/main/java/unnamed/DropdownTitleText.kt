/*
 * Shows the list's first entry as the dropdown title, in the value color at 14sp and regular
 * weight.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class DropdownTitleText(private val items: List<String>) {
        @Composable
        fun Content(): Unit = Text(
            text = items[0],
            color = ThemeColors.dropdownValueText,
            fontSize = 14.sp,
            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
        )
}
