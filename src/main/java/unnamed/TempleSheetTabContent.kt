/*
 * One page of the template AI human sheet (DialogAiHumanTemplateContentView) under the name the
 * sheet calls: AnimatedTabContent draws it (a retry view while the category holds no templates,
 * else a pull-to-refresh, load-more grid of template cards read from the repository's category
 * map). It loads nothing itself: retry, refresh and load-more bump the three counters whose
 * effects in the sheet page do the loading.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
) = with(
    AnimatedTabContent(
        categoryRepository, templateId, loadingFlagImpl, topRequest, nextRequest, nextJobRequest, dialogState, onItemClick
    )
) {
    animatedContent(categoryRepository.categoryMap()[templateId]?.list.isNullOrEmpty())
}
