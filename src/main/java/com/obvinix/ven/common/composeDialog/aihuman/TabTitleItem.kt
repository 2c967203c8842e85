/*
 * Draws one voice-tab title inside a column and styles it as selected when the shared selected
 * index matches this tab's position. Every title holds its own index while all share one
 * MutableIntState, so changing that state recomposes each title and moves the highlight.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.model.aihuman.VoiceTab
import unnamed.ThemeColors
import unnamed.VenAppTheme

class TabTitleItem(
    private val tab: VoiceTab,
    private val index: Int,
    private val selectedIndex: MutableIntState
) {
    @Composable
    fun ColumnScope.renderTab() {
        Box(
            modifier = Modifier.padding(
                start = 4.dp,
                top = 0.dp,
                end = 4.dp,
                bottom = 6.dp
            ), contentAlignment = Alignment.TopStart
        ) {
            // A missing tab name or missing translation gives an empty label.
            val tabText = tab.tabName?.lang?.getTransByLanguage() ?: ""
            Text(
                text = tabText,
                color = if (selectedIndex.intValue == index) ThemeColors.selectedTextColor() else ThemeColors.textColor(),
                fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle.copy(
                    fontWeight = if (selectedIndex.intValue == index) FontWeight.W600 else FontWeight.W400
                )
            )
        }
    }
}
