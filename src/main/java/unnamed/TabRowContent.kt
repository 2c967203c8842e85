/*
 * Renders one Compose tab for each entry in a shared list of TreeListDetail items, and keeps the
 * selected-index state and a pager in step when a tab is tapped. The tabRow composable compares
 * each position with selectedTab to pick the border colour, text colour and font weight, and sends
 * clicks to the companion handler. That handler passes the index to setSelectedTabIndex first,
 * then launches an animated pager scroll on the caller's scope, and last logs an analytics event
 * carrying the tab's English label. The caller owns selectedTab, so any other writer to it also
 * moves the highlight. renderTabs draws the same row for the Nano Banana templates, whose clicks go
 * through onNanoBananaTabClick and are logged with that page's label.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.model.newMaterial.TreeListDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabRowContent(
    private val tabs: MutableState<List<TreeListDetail?>>,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val context: Context,
    private val selectedTab: MutableIntState
) {

    companion object {
        fun onTabClickWrapper(
            index: Int,
            scope: CoroutineScope,
            context: Context,
            selectedTab: MutableIntState,
            pagerState: PagerState,
            detail: TreeListDetail?
        ) {
            // Code outside the companion can reach the private handler only through this call, and
            // tabRow's remembered lambdas use it.
            Companion.onTabClick(index, scope, context, selectedTab, pagerState, detail)
        }

        // Tab click handler: select, scroll the pager and report the click
        private fun onTabClick(
            index: Int,
            scope: CoroutineScope,
            context: Context,
            selectedTab: MutableIntState,
            pagerState: PagerState,
            detail: TreeListDetail?
        ) {
            // 1. 更新选中状态
            setSelectedTabIndex(selectedTab, index)

            // 2. 滚动 pager
            scope.launch {
                // animateScrollToPage suspends until the animation finishes, so it runs in a
                // launched coroutine. The handler returns at once, and the event below is logged
                // without waiting for the scroll.
                pagerState.animateScrollToPage(index)
            }

            // 3. 埋点
            val bundle = Bundle()
            bundle.putString("Label1", "ai_avatar")
            // A null detail, or a null at any link down to the English content, yields an empty
            // string, so Label2 is always set. For example, a detail with no translation logs
            // Label2 = "".
            val lang = detail?.translation?.lang?.en?.content ?: ""
            bundle.putString("Label2", lang)
            EventTracker.logEventWithBundle(context, "Click_Category_Tab", bundle)
        }

        fun getSelectedTabIndex(selectedTab: MutableIntState): Int = selectedTab.intValue

        fun setSelectedTabIndex(selectedTab: MutableIntState, index: Int) {
            selectedTab.intValue = index
        }

        /**
         * This is the public entry point used by the remembered click lambda, and it simply
         * forwards to onTabSelected.
         */
        fun onNanoBananaTabClick(
            index: Int,
            scope: CoroutineScope,
            context: Context,
            selectedIndex: MutableIntState,
            pagerState: PagerState,
            detail: TreeListDetail?
        ) {
            onTabSelected(index, scope, context, selectedIndex, pagerState, detail)
        }

        private fun onTabSelected(
            index: Int,
            scope: CoroutineScope,
            context: Context,
            selectedIndex: MutableIntState,
            pagerState: PagerState,
            detail: TreeListDetail?
        ) {
            // Updating selection before launching the scroll makes the tab highlight immediately.
            // The animation runs in scope and stops if that scope is cancelled.
            setSelectedTabIndex(selectedIndex, index)
            scope.launch {
                pagerState.animateScrollToPage(index)
            }
            // Label2 uses the English content, so the logged value is the same whatever the
            // display language, and it is "" when any part is missing.
            val bundle = Bundle().apply {
                putString("Label1", "nano_banana")
                putString("Label2", detail?.translation?.lang?.en?.content.orEmpty())
            }
            // Logging runs right after the launch, without waiting for the page animation to
            // finish.
            EventTracker.logEventWithBundle(context, "Click_Category_Tab", bundle)
        }
    }

    @Composable
    fun renderTabs() {
        // A null entry still produces a tab, and its label is empty.
        tabs.value.forEachIndexed { index, detail ->
            val isSelected = getSelectedTabIndex(selectedTab) == index
            // The click handler is remembered per tab and rebuilt only when the index, scope,
            // pager state, context or detail changes. selectedIndex is not a key because the same
            // state object is always captured.
            val onClick: () -> Unit = remember(
                index, scope, pagerState, context, detail
            ) {
                {
                    onNanoBananaTabClick(
                        index, scope, context, selectedTab, pagerState, detail
                    )
                }
            }

            // Each tab wraps its label width, and the 12dp end padding spaces the tabs apart.
            Tab(
                selected = isSelected,
                onClick = onClick,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(end = 12.dp),
            ) {
                // A selected tab reuses selectedColor for both its border and its text, so the two
                // always match.
                val bgColor = if (getSelectedTabIndex(selectedTab) == index) {
                    ThemeColors.selectedColor()
                } else {
                    ThemeColors.unselectedBorderColor()
                }
                // The label is the translation for the current language, and a missing detail,
                // translation or language entry gives "".
                val text = detail?.translation?.lang?.getTransByLanguage().orEmpty()
                val textColor = if (getSelectedTabIndex(selectedTab) == index) {
                    ThemeColors.selectedColor()
                } else {
                    ThemeColors.unselectedTextColor()                }
                // The 32dp height minus 4dp top and bottom padding leaves 24dp, matching the 24sp
                // line height at default font scale.
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .border(
                            1.dp,
                            bgColor,
                            RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = text,
                        color = textColor,
                        fontSize = 12.sp,
                        lineHeight = 24.sp,
                        style = VenAppTheme.defaultTextStyle.copy(
                            fontWeight = if (getSelectedTabIndex(selectedTab) == index) {
                                FontWeight.W600
                            } else {
                                FontWeight.W400
                            }
                        )
                    )
                }
            }
        }
    }

    // Main composable content
    @Composable
    fun tabRow() {
        // Tabs are positional: the tab at index i scrolls the pager to page i. Reading tabs.value
        // here makes the row recompose whenever the list is replaced.
        tabs.value.forEachIndexed { index, detail ->
            val selected = getSelectedTabIndex(selectedTab) == index
            // A new lambda is built only when index, scope, pagerState, context or detail changes.
            // A recomposition that only moves the selection therefore passes the same onClick
            // instance to Tab.
            val onClick = remember(index, scope, pagerState, context, detail) {
                { onTabClickWrapper(index, scope, context, selectedTab, pagerState, detail) }
            }

            Tab(
                selected = selected,
                onClick = onClick,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(end = 12.dp)
            ) {
                // The border, text colour and weight all use the same comparison, so only the tab
                // whose position equals the selected index is highlighted. An index outside the
                // list highlights no tab.
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .border(
                            width = 1.dp,
                            color = if (getSelectedTabIndex(selectedTab) == index)
                                ThemeColors.selectedColor()
                            else
                                ThemeColors.unselectedBorderColor(),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The visible label comes from getTransByLanguage, whereas the analytics label
                    // always uses the English content. A missing translation shows empty text.
                    Text(
                        text = detail?.translation?.lang?.getTransByLanguage() ?: "",
                        color = if (getSelectedTabIndex(selectedTab) == index) ThemeColors.selectedColor() else ThemeColors.unselectedTextColor(),
                        fontSize = 12.sp,
                        lineHeight = 24.sp,
                        style = VenAppTheme.defaultTextStyle.copy(
                            fontWeight = if (getSelectedTabIndex(selectedTab) == index) FontWeight.W600 else FontWeight.W400
                        )
                    )
                }
            }
        }
    }
}
