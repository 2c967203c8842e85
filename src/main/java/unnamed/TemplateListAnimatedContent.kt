/*
 * Shows one template category either as a network-error retry view or as a two-column staggered
 * grid of that category's templates, all read from the category store by key. Retry, previous and
 * next only increment the shared counters refreshCount, prevCount and nextCount. Whoever observes
 * those counters must do the actual reload or paging. Item clicks and the shared selection pass
 * straight through to NanoTemplateItemView.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

internal class TemplateListAnimatedContent(
    private val viewModel: CategoryStore,
    private val categoryKey: String,
    private val listState: ListLoadState,
    private val refreshCount: MutableIntState,
    private val prevCount: MutableIntState,
    private val nextCount: MutableIntState,
    private val selection: MutableState<Boolean>,
    private val onItemClick: (Any?, Any?, Any?) -> Unit,
) {

    @Composable
    fun renderContent(scope: AnimatedContentScope, show: Boolean) {
        if (show) {
            CommonNetErrorRetryView(
                onRetryClick = { incrementRefresh(refreshCount) })
        } else {
            // With no entry for categoryKey, bean is null and the total falls back to 0.
            val bean: NewMaterialCategoryBean? = viewModel.categoryMap[categoryKey]
            val totalCount = bean?.pager?.total ?: 0
            // Next is enabled only when the pager total is exactly 20, so 19 or 21 both disable
            // it, while previous is always enabled.
            val isFull = totalCount == 20
            TabRowLayout(
                state = listState,
                onRefresh = { incrementPrev(prevCount) },
                onLoadMore = { incrementNext(nextCount) },
                enableRefresh = true,
                enableLoadMore = isFull,
                refreshHeader = NanoTempleListDialogSingletons.refreshHeader,
                loadMoreFooter = NanoTempleListDialogSingletons.loadMoreFooter
            ) {

                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    verticalItemSpacing = 12.dp,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The store is read again inside the grid content, so the grid reflects the
                    // map at the time this lambda runs rather than the bean captured above.
                    val gridBean: NewMaterialCategoryBean? = viewModel.categoryMap[categoryKey]
                    // A missing bean or a null list adds no template items, and each item is keyed
                    // by its position through toKey.
                    gridBean?.list?.let { list ->
                        items(list.size, key = ::toKey) { index ->
                            NanoTemplateItemView(selection, gridBean, index, onItemClick)
                        }
                    }

                    // A missing entry gives 0, so the full-width "more" item still shows. With a
                    // total of 20, next is enabled and this item is skipped, and with 25 neither
                    // appears.
                    val gridTotal = (viewModel.categoryMap[categoryKey] as NewMaterialCategoryBean?)?.pager?.total ?: 0
                    if (gridTotal < 20) {
                        item(
                            span = StaggeredGridItemSpan.FullLine,
                            content = NanoTempleListDialogSingletons.moreContentHint
                        )
                    }
                }

            }
        }
    }

    /**
     * Keys are just the position as text ("0", "1", …), so a key follows the slot, not the
     * template in it.
     */
    private fun toKey(index: Int) = index.toString()

    /**
     * Writing the incremented value to the Compose state is what recomposes or re-triggers any
     * reader of this counter.
     */
    private fun incrementRefresh(state: MutableIntState) {
        state.intValue = state.intValue + 1
    }

    private fun incrementPrev(state: MutableIntState) {
        state.intValue = state.intValue + 1
    }

    private fun incrementNext(state: MutableIntState) {
        state.intValue = state.intValue + 1
    }
}
