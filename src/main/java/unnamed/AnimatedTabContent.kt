/*
 * Shows one category's content inside an animated slot. On error it shows a retry view; otherwise
 * it shows a refresh and load-more layout wrapping a two-column staggered grid of items read from
 * the repository under categoryKey. The composable never loads data itself. Retry, pull-to-refresh
 * and load-more only increment the three counter states the caller supplies, so whatever observes
 * those counters reacts. buildGrid looks the category up again each time grid content is built,
 * and it uses the pager total to decide whether to add a full-width footer.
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
import com.obvinix.ven.model.config.AiHumanConfigModel

class AnimatedTabContent(
    private val repo: CategoryRepository,
    private val categoryKey: String,
    private val loadState: ListLoadState,
    private val retryState: MutableIntState,
    private val previousState: MutableIntState,
    private val nextState: MutableIntState,
    private val dismissState: MutableState<Boolean>,
    private val itemView: (String, Int, List<AiHumanConfigModel>) -> Unit,
) {

    // Main composable content
    @Composable
    fun AnimatedContentScope.animatedContent(isError: Boolean) {
        // The caller's isError flag alone picks the branch, so the grid is not composed at all
        // while an error is shown.
        if (isError) {
            CommonNetErrorRetryView {
                retryState.incrementRetry()
            }
        } else {
            // A missing category or pager counts as a total of 0.
            val total = repo.getCategoryMap()[categoryKey]?.pager?.total ?: 0
            // Load-more is enabled only when the total equals exactly 20. A total of 19 or 21
            // disables it.
            val showLoadMore = total == 20

            TabRowLayout(
                state = loadState,
                onRefresh = { previousState.incrementPrevious() },
                onLoadMore = { nextState.incrementNext() },
                enableRefresh = true,
                enableLoadMore = showLoadMore,
                refreshHeader = AiHumanTempleListSingletons.pullRefreshContent,
                loadMoreFooter = AiHumanTempleListSingletons.bottomBarContent,
                content = {
                    LazyVerticalStaggeredGrid(
                        columns = StaggeredGridCells.Fixed(2),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                        verticalItemSpacing = 12.dp,
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        content = {
                            buildGrid(repo, categoryKey, dismissState, itemView, this)
                        }
                    )
                }
            )
        }
    }

    companion object {
        // Private static function for handling `items`
        private fun buildGrid(
            repo: CategoryRepository,
            categoryKey: String,
            dismissState: MutableState<Boolean>,
            itemView: (String, Int, List<AiHumanConfigModel>) -> Unit,
            scope: LazyStaggeredGridScope
        ) {
            // If the category or its list is null, no item rows are emitted, but the footer check
            // below still runs.
            val category = repo.getCategoryMap()[categoryKey]
            val list = category?.list
            if (category != null && list != null) {
                // Keys are position strings, so the item at position 3 always has key "3". After
                // the list changes, whatever item lands at that position reuses that key's saved
                // state.
                scope.items(
                    count = list.size,
                    key = { index -> index.toString() },
                    itemContent = { index ->
                        DialogAiHumanTemplateItemView(
                            dialogState = dismissState,
                            category = category,
                            index = index,
                            clickCallback = itemView
                        )
                    }
                )
            }

            val total = repo.getCategoryMap()[categoryKey]?.pager?.total ?: 0
            // The footer is added for any total below 20, including 0 when the category is
            // missing. A total of exactly 20 gets no footer.
            if (total < 20) {
                scope.item(
                    span = StaggeredGridItemSpan.FullLine,
                    content = AiHumanTempleListSingletons.loadMoreFooter
                )
            }
        }

        // Counters bumped by the retry, refresh and load-more callbacks
        private fun MutableIntState.incrementRetry() { this.intValue++ }
        /**
         * These extensions all perform the same increment. Their separate names only label which
         * callback triggered it.
         */
        private fun MutableIntState.incrementPrevious() { this.intValue++ }
        private fun MutableIntState.incrementNext() { this.intValue++ }
    }
}
