/*
 * One page of the template AI human sheet (DialogAiHumanTemplateContentView): a retry view while
 * the category holds no templates, else a pull-to-refresh, load-more grid of template cards read
 * from the repository's category map. It loads nothing itself: retry, refresh and load-more bump
 * the three counters whose effects in the sheet page do the loading.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.obvinix.ven.model.config.AiHumanConfigModel

@Composable
fun AnimatedContentScope.animatedTabContent(
    categoryRepository: CategoryRepository,
    templateId: String,
    loadingFlagImpl: ListLoadState,
    topRequest: MutableIntState,
    nextRequest: MutableIntState,
    nextJobRequest: MutableIntState,
    dialogState: MutableState<Boolean>,
    onItemClick: (TemplateId: String, index: Int, list: List<AiHumanConfigModel>) -> Unit
) {
    val category = categoryRepository.categoryMap()[templateId]
    val list = category?.list
    if (category == null || list.isNullOrEmpty()) {
        CommonNetErrorRetryView { topRequest.intValue++ }
        return
    }
    val pager = category.pager
    TabRowLayout(
        state = loadingFlagImpl,
        onRefresh = { nextRequest.intValue++ },
        onLoadMore = { nextJobRequest.intValue++ },
        hasMore = (pager?.total ?: 0) > (pager?.page ?: 1) * (pager?.pageSize ?: 1),
    ) {
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            contentPadding = PaddingValues(horizontal = 12.dp),
            verticalItemSpacing = 12.dp,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(count = list.size, key = { it.toString() }) { index ->
                DialogAiHumanTemplateItemView(dialogState, category, index, onItemClick)
            }
        }
    }
}
