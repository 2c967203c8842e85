/*
 * Shows the template grid for one category, or a retry view when loading failed. Each user action
 * (retry, pull to refresh, load more) only adds one to its own MutableIntState counter, so
 * whatever reads those counters does the loading. The grid's items come from viewModel.templateMap
 * under categoryKey. Each cell is drawn by ImageToVideoTemplateViews.showTemplateItemView.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.obvinix.ven.model.config.ImageToVideoConfigModel

class AnimatedTemplateContent(
    private val viewModel: ImageToVideoViewModel,
    private val categoryKey: String,
    private val loadState: ListLoadState,
    private val retryCount: MutableIntState,
    private val refreshCount: MutableIntState,
    private val loadMoreCount: MutableIntState,
    private val selectedTemplate: MutableState<Boolean>,
    private val itemContent: (String, Int, List<ImageToVideoConfigModel>) -> Unit
) {
    @Composable
    fun renderContent(scope: AnimatedContentScope, isError: Boolean) {
        // The error branch returns early, so the refresh layout and the grid are not composed
        // while isError is true.
        if (isError) {
            CommonNetErrorRetryView(onRetryClick = { retryCount.run { intValue += 1 } })
            return
        }

        // A missing map entry or pager counts as a total of 0.
        val total = viewModel.templateMap[categoryKey]?.pager?.total ?: 0
        // The no-more-data flag is set only when total is exactly 20, so a total of 0 or 35 leaves
        // it false.
        val noMoreData = total == 20

        TabRowLayout(
            state = loadState,
            onRefresh = { refreshCount.run { intValue += 1 } },
            onLoadMore = { loadMoreCount.run { intValue += 1 } },
            enableLoadMore = true,
            hasMore = noMoreData,
            refreshHeader = ImageToVideoComposables.pullRefreshHint,
            loadMoreFooter = ImageToVideoComposables.navBarPaddingContent,
        ) {
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                contentPadding = PaddingValues(horizontal = 12.dp),
                verticalItemSpacing = 12.dp,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The grid's receiver scope is passed explicitly so buildItems can add items
                // outside a composable lambda.
                buildItems(viewModel, categoryKey, selectedTemplate, itemContent, this)
            }
        }
    }

    private fun buildItems(
        viewModel: ImageToVideoViewModel,
        categoryKey: String,
        selectedTemplate: MutableState<Boolean>,
        itemContent: (String, Int, List<ImageToVideoConfigModel>) -> Unit,
        scope: LazyStaggeredGridScope
    ) {
        // The bean label lets the item lambda hand the whole map entry to the item view, not only
        // the list.
        viewModel.templateMap[categoryKey]?.apply bean@{
            list?.apply {
                // Keys are the item's index as a string, so an item keeps its key by position, not
                // by content. A null list adds no template cells.
                scope.items(size, key = { it.toString() }) {
                    ImageToVideoTemplateViews.showTemplateItemView(
                        selectedTemplate,
                        this@bean,
                        it,
                        itemContent
                    )
                }
            }
        }
        // The total is read again here, so an absent entry (total 0) still gets the hint row.
        val total = viewModel.templateMap[categoryKey]?.pager?.total ?: 0
        if (total < 20) {
            // The hint spans both columns. It appears for any total below 20, for example 0 or 19,
            // but not for 20.
            scope.item(span = StaggeredGridItemSpan.FullLine, content = ImageToVideoComposables.staggeredHintItem)
        }
    }


}
