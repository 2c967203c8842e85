/*
 * Draws a row of category tabs from the shared tab list and keeps the highlighted tab, the pager
 * page and an analytics event in step when a tab is tapped. renderTabs compares each position with
 * selectedIndex through readPageIndex and derives the border color, text color and font weight
 * from that comparison. A tap goes through onTabClick to onTabSelected. That method writes the new
 * index first, then launches the animated pager scroll in the supplied scope, then logs
 * "Click_Category_Tab". Because the index is written before the scroll, the highlight moves at
 * once while the pager is still animating.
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

internal class TabRowContent(
    private val tabs: MutableState<List<TreeListDetail?>>,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val context: Context,
    private val selectedIndex: MutableIntState
) {

    @Composable
    fun renderTabs() {
        // A null entry still produces a tab, and its label is empty.
        tabs.value.forEachIndexed { index, detail ->
            val isSelected = readPageIndex(selectedIndex) == index
            // The click handler is remembered per tab and rebuilt only when the index, scope,
            // pager state, context or detail changes. selectedIndex is not a key because the same
            // state object is always captured.
            val onClick: () -> Unit = remember(
                index, scope, pagerState, context, detail
            ) {
                {
                    onTabClick(
                        index, scope, context, selectedIndex, pagerState, detail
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
                val bgColor = if (readPageIndex(selectedIndex) == index) {
                    ThemeColors.selectedColor()
                } else {
                    ThemeColors.unselectedBorderColor()
                }
                // The label is the translation for the current language, and a missing detail,
                // translation or language entry gives "".
                val text = detail?.translation?.lang?.getTransByLanguage().orEmpty()
                val textColor = if (readPageIndex(selectedIndex) == index) {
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
                            fontWeight = if (readPageIndex(selectedIndex) == index) {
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

    companion object {
        /**
         * This is the public entry point used by the remembered click lambda, and it simply
         * forwards to onTabSelected.
         */
        fun onTabClick(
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
            updatePageIndex(selectedIndex, index)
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
}
