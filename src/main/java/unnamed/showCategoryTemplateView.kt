/*
 * One category page of the Nano Banana template sheet (DialogNanoNewTemplateContentView): a retry
 * view while the category holds no templates, else a pull-to-refresh, load-more grid of template
 * cards read from the store's category map, with an end hint once no further page is expected.
 * It loads nothing itself: retry, refresh and load-more bump the counters whose effects in the
 * page do the loading.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.obvinix.ven.model.config.NanoBananaConfigModel

class showCategoryTemplateView(
    private val store: CategoryStore,
    private val childId: String,
    private val loadState: ListLoadState,
    private val retrySignal: MutableIntState,
    private val refreshSignal: MutableIntState,
    private val nextSignal: MutableIntState,
    private val dialogState: MutableState<Boolean>,
) {
    @Composable
    fun getView(
        isEmpty: Boolean,
        clickCallback: (productMaterialCategoryId: String, listIndex: Int, configModels: List<NanoBananaConfigModel>) -> Unit
    ) {
        val category = store.categoryMap[childId]
        val list = category?.list
        if (isEmpty || category == null || list.isNullOrEmpty()) {
            CommonNetErrorRetryView { retrySignal.intValue++ }
            return
        }
        val pager = category.pager
        val hasMore = (pager?.total ?: 0) > (pager?.page ?: 1) * (pager?.pageSize ?: 1)
        TabRowLayout(
            state = loadState,
            onRefresh = { refreshSignal.intValue++ },
            onLoadMore = { nextSignal.intValue++ },
            hasMore = hasMore,
            refreshHeader = NanoTempleListDialogSingletons.refreshHeader,
            loadMoreFooter = NanoTempleListDialogSingletons.loadMoreFooter,
        ) {
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                contentPadding = PaddingValues(horizontal = 12.dp),
                verticalItemSpacing = 12.dp,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                items(count = list.size, key = { it.toString() }) { index ->
                    NanoTemplateItemView(dialogState, category, index, clickCallback)
                }
                if (!hasMore) {
                    item(span = StaggeredGridItemSpan.FullLine, content = NanoTempleListDialogSingletons.moreContentHint)
                }
            }
        }
    }
}
