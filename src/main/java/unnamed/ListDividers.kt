/*
 * The item a task page shows when it has no tasks (DividerItemLambda): one thin divider line.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ListDividers {
    @JvmStatic
    @Composable
    fun render() {
        HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp), thickness = 0.5.dp, color = ThemeColors.borderColor)
    }
}
