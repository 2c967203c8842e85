/*
 * Holds a tab label resource and count, and exposes a column-scoped composable that renders them
 * as one task tab item.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

class TabLabelContent(
    val labelRes: Int,
    val count: Int
) {
    val content: @Composable ColumnScope.() -> Unit = {
        renderTaskTabItem(
            label = stringResource(labelRes),
            count = count
        )
    }
}
