/*
 * One tab of the task list: its label with the number of tasks it holds.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.renderTaskTabItem(label: String, count: Int) {
    Text(
        "$label ($count)",
        modifier = Modifier.padding(end = 16.dp, bottom = 8.dp),
        color = TextPrimary,
        fontSize = 14.sp,
        fontWeight = FontWeight.W600
    )
}
