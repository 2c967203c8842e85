/*
 * Builds the loaded state of the AI human template screen and the retry path that reloads it.
 * TemplateContent holds the coroutine scope, view model, loading flag and pager state passed from
 * the page, and chooses between a retry view and a tab row above a horizontal pager. The nested
 * TabRow, TabLabelContent and PagerContent classes each render one part from the same template
 * list. Selection is shared through taskTypes.selectedIndex, which tab clicks write and labels
 * read. Reloading goes through loadTemplateList, which toggles isLoading around the network call
 * and replaces taskTypes.templates on success.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.model.newMaterial.TreeListDetail
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A new instance is built on every recomposition of the page's inner AnimatedContent. It keeps no
 * state of its own; all mutable state lives in isLoading, pagerState and taskTypes.
 */
internal class TemplateContent(
    private val scope: CoroutineScope,
    private val viewModel: NewMaterialViewModel?,
    private val context: Context,
    private val taskTypes: AiTaskTypes,
    private val isLoading: MutableState<Boolean>,
    private val pagerState: PagerState
) {

    @Composable
    fun AnimatedContentContent(scope: AnimatedContentScope, isEmpty: Boolean) {
        if (isEmpty) {
            // The retry lambda passes this.scope, the coroutine scope field, not the
            // AnimatedContentScope parameter of the same name.
            CommonNetErrorRetryView(onRetryClick = {
                loadTemplateList(this.scope, isLoading, viewModel, context, taskTypes)
            })
        } else {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val templateList = taskTypes.templates.value
                // isEmpty already implies a non-null list, but templates is read again here. The
                // null check gives a smart-cast local for the tab row and the pager.
                if (templateList != null) {
                    ScrollableTabRow(
                        selectedTabIndex = taskTypes.selectedIndex.intValue,
                        containerColor = ThemeColors.tabRowBackgroundColor(),
                        edgePadding = 12.dp,
                        indicator = TabAnimations.indicatorAnimationSpec(),
                        divider = TabAnimations.contentAnimationSpec()
                    ) {
                        // TabRow resolves to the nested class below, not a Material composable;
                        // its content emits one Tab per template entry.
                        TabRow(templateList, taskTypes, this@TemplateContent.scope, pagerState, context).TabRowContent()
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    // Up to two pages beyond the visible one on each side are composed ahead, so
                    // neighbouring template grids are ready before a swipe reaches them.
                    HorizontalPager(state = pagerState, beyondViewportPageCount = 2) { page ->
                        PagerContent(templateList).PagerPageContent(this, page)
                    }
                }
            }
        }
    }

    class TabRow(
        private val tabs: List<TreeListDetail?>,
        private val taskTypes: AiTaskTypes,
        private val scope: CoroutineScope,
        private val pagerState: PagerState,
        private val context: Context
    ) {
        @Composable
        fun TabRowContent() {
            // A null entry still gets a tab; its label and analytics name fall back to empty
            // strings.
            tabs.forEachIndexed { index, tree ->
                val selected = taskTypes.selectedIndex.intValue == index
                // A click sets the index first, so the label styling updates at once. The pager
                // then scrolls in a coroutine on the passed scope, and a Click_Category_Tab event
                // is logged. The event carries the entry's English content, whatever display
                // language the label uses.
                Tab(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(end = 12.dp),
                    selected = selected,
                    onClick = {
                        taskTypes.selectedIndex.intValue = index
                        scope.launch { pagerState.animateScrollToPage(index) }
                        val bundle = Bundle()
                        bundle.putString("Label1", "ai_avatar")
                        bundle.putString("Label2", tree?.translation?.lang?.en?.content ?: "")
                        EventLogger.logEvent(context, "Click_Category_Tab", bundle)
                    }
                ) {
                    TabLabelContent(taskTypes, index, tree).TabContent(this)
                }
            }
        }

        class TabLabelContent(
            private val taskTypes: AiTaskTypes,
            private val index: Int,
            private val data: TreeListDetail?
        ) {
            @Composable
            fun TabContent(scope: ColumnScope) {
                // Selection is read here again rather than passed in, so the label follows
                // selectedIndex directly. A selected tab gets the selected color on both border
                // and text, plus a SemiBold weight.
                val selected = taskTypes.selectedIndex.intValue == index
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .border(
                            width = 1.dp,
                            color = if (selected) ThemeColors.selectedColor() else ThemeColors.unselectedBorderColor(),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = data?.translation?.lang?.getTransByLanguage() ?: "",
                        color = if (selected) ThemeColors.selectedColor() else ThemeColors.unselectedTextColor(),
                        fontSize = 12.sp,
                        lineHeight = 24.sp,
                        style = VenAppTheme.defaultTextStyle.copy(
                            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
                        )
                    )
                }
            }
        }
    }

    class PagerContent(private val list: List<TreeListDetail?>) {
        @Composable
        fun PagerPageContent(scope: PagerScope, index: Int) {
            // index is a pager page, so it must stay below the list size. A null entry yields an
            // empty id and a null translation.
            AiHumanTemplateContentView(list[index]?.id ?: "", list[index]?.translation)
        }
    }

    companion object {
        internal fun loadTemplateList(
            scope: CoroutineScope,
            isLoading: MutableState<Boolean>,
            viewModel: NewMaterialViewModel?,
            context: Context,
            taskTypes: AiTaskTypes
        ) {
            scope.launch(Dispatchers.IO) {
                // isLoading stays true for the whole call, which makes the page show the skeleton.
                // It is reset after either outcome.
                isLoading.value = true
                val response = viewModel?.loadTreeList(context)
                val treeList = response?.list
                // A null view model and a missing list both land here. templates stays unchanged,
                // so an empty list keeps the retry view on screen after the skeleton ends.
                if (treeList == null) {
                    ToastHelper.showToast(StringResources.network_error_long, context, ToastType.ERROR)
                } else {
                    // On success, the tabs come from the children of one fixed tree entry looked
                    // up by id, not from the fetched list itself. If that entry or its children
                    // are missing, templates becomes null and the retry view returns.
                    val detail = MaterialRepository.findTreeDetail("68d10be355fbb91ab536872d")
                    taskTypes.templates.value = detail?.children?.filterNotNull()
                }
                isLoading.value = false
            }
        }
    }
}
