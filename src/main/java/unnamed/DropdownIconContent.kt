/*
 * Draws the drawable resource given by id as the dropdown's icon image, with an empty content
 * description.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

internal class DropdownIconContent(private val iconRes: Int) {
        @Composable
        fun Content() = Image(
            painter = painterResource(iconRes),
            contentDescription = ""
        )
}
