/*
 * Draws a row of category tabs from the tabs state and keeps their selection in step with a pager.
 * Selection is read from curPageState, so whichever tab index it holds is drawn with the highlight
 * border, weight and color. A click writes the new index to curPageState first and then animates
 * the pager on the given coroutine scope. The click also logs an analytics event with the tab's
 * English title.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.obvinix.ven.model.newMaterial.TreeListDetail

class TabListContent(
    val tabs: MutableState<List<TreeListDetail?>>,
    val scope: CoroutineScope,
    val pagerState: PagerState,
    val context: Context,
    val curPageState: MutableIntState
) {
    @Composable
    fun renderTabs() {
        // Runs over the current list value, so the row is rebuilt when the tabs state is given a
        // new list. A null entry still gets a tab, with empty text.
        tabs.value.forEachIndexed { index, tabBean ->
            val clickCallback = remember(index, scope, pagerState, context, tabBean) {
                { onTabClick(index, scope, context, curPageState, pagerState, tabBean) }
            }

            val isSelected = ImageToVideoTemplateViews.getCurrentPageIndex(curPageState) == index
            Tab(
                selected = isSelected,
                onClick = clickCallback,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(end = 12.dp)
            ) {
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .border(
                            1.dp,
                            if (isSelected) ThemeColors.highlightColor() else ThemeColors.borderColor(),
                            RoundedCornerShape(8.dp)
                        )
                        .padding(vertical = 4.dp, horizontal = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Any null in the translation chain gives an empty label rather than a
                    // failure.
                    val tabText = tabBean?.translation?.lang?.getTransByLanguage() ?: ""
                    Text(
                        text = tabText,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = if (isSelected) FontWeight.W600 else FontWeight.W400),
                        fontSize = 12.sp,
                        lineHeight = 24.sp,
                        color = if (isSelected) ThemeColors.highlightColor() else ThemeColors.secondaryTextColor()
                    )
                }
            }
        }
    }

    companion object {
        /**
         * This is private in the companion but still callable from the class's own composable. It
         * takes every value as a parameter, so it reads no instance fields.
         */
        private fun onTabClick(
            index: Int,
            scope: CoroutineScope,
            context: Context,
            selectedTabIndex: MutableIntState,
            pagerState: PagerState,
            tab: TreeListDetail?
        ) {
            // The selected index is updated synchronously before the scroll starts. The highlight
            // therefore moves on the next recomposition, while the pager is still animating.
            selectedTabIndex.run { ImageToVideoTemplateViews.updatePageIndex(this, index) }
            // launch returns at once, so the event below is logged without waiting for the scroll
            // to finish.
            scope.launch { pagerState.animateScrollToPage(index) }

            val bundle = Bundle()
            bundle.putString(
                "Label1",
                "image_to_video"
            )
            // This uses the English content only, whatever language the label is shown in. For
            // example, a tab with no English entry logs Label2 as an empty string.
            val tabTitle = tab?.let { it.translation?.lang?.en?.content } ?: ""
            bundle.putString("Label2", tabTitle)
            // The event is logged on every click, including a click on the tab that is already
            // selected.
            EventTracker.logEventWithBundle(context, "Click_Category_Tab", bundle)
        }
    }
}
