/*
 * Host of the picker's quick tips: while tips holds a text, a dialog shows it until it is
 * dismissed.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

object QuickTipsDialog {
    val tips = mutableStateOf("")

    @Composable
    fun Host() {
        if (tips.value.isNotEmpty()) {
            Dialog(onDismissRequest = { tips.value = "" }) {
                Text(
                    tips.value,
                    color = Color.White,
                    modifier = Modifier.background(Color(0xFF242427), RoundedCornerShape(8.dp)).padding(16.dp)
                )
            }
        }
    }
}
