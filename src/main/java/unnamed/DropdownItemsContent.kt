/*
 * Builds one menu row per string inside a dropdown column. Each row shows the item text and puts a
 * check image on every row equal to the selected value. A click hands the item to the caller's
 * callback and then calls setDropdownExpanded to clear the expanded flag, which the caller owns.
 * Clearing that shared state closes the menu wherever it is read.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class DropdownItemsContent(
private val items: List<String>,
private val onSelect: (String) -> Unit,
private val expanded: MutableState<Boolean>,
private val selected: String,
) {

        /**
         * It is declared as a ColumnScope extension, so it can only be called from inside a
         * column-scoped menu body.
         */
        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        fun ColumnScope.Content() {
            // Rows follow list order. Duplicate strings give duplicate rows, and each of them gets
            // the check mark when it equals selected.
            items.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = item,
                            color = ThemeColors.menuItemText,
                            fontSize = 14.sp,
                            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                        )
                    },
                    onClick = { selectItem(onSelect, item, expanded) },
                    trailingIcon = {
                        // Check mark only on the currently selected entry
                        if (selected == item) {
                            Image(
                                painter = painterResource(DrawableIds.svg_icon_selected),
                                contentDescription = ""
                            )
                        } else null
                    },
                    contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding
                )
            }
        }

        /**
         * Handles the selection logic.
         */
        private fun selectItem(
            onSelect: (String) -> Unit,
            item: String,
            expanded: MutableState<Boolean>
        ) {
            onSelect(item)
            // The new value is reported before the menu collapses.
            setDropdownExpanded(expanded, false)
        }
}
