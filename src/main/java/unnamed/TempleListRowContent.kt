/*
 * Renders one template row inside an animated content slot. When its Boolean argument is true, it
 * shows a fixed-height box with a single centered button; otherwise it shows a horizontal lazy
 * list of template items. The button only increments the shared refresh counter, so whatever
 * observes that counter decides what follows. The companion helper sizes the list from the
 * category bean's detail list. It hands each index to a TemplateListItem along with the same
 * repository, selection index and selected config states, so every item reads and writes one
 * shared selection.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

class TempleListRowContent(
    private val listState: LazyListState,
    private val repository: CategoryRepository,
    private val refreshCount: MutableIntState,
    private val categoryBean: MutableState<NewMaterialCategoryBean?>,
    private val selectedIndex: MutableIntState,
    private val selectedConfig: MutableState<List<AiHumanConfigModel>?>
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        isLoading: Boolean,
    ) {
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxWidth().height(136.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Zero content padding lets the fixed 80 by 36 dp size hold the shared button
                // content without extra inset, and a 36.dp corner radius equal to the height
                // rounds the ends fully.
                Button(
                    onClick = { refreshCount.intValue++ },
                    modifier = Modifier.align(Alignment.Center).padding(top = 10.dp).width(80.dp).height(36.dp),
                    shape = RoundedCornerShape(36.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = whiteOpacity10),
                    contentPadding = PaddingValues(0.dp),
                    content = TemplePreviewComposables.buttonContent
                )
            }
        } else {
            // The list state comes from the caller, so the scroll position is kept outside this
            // composable across switches between the button and the row.
            LazyRow(state = listState) {
                buildTemplateRow(categoryBean, repository, selectedIndex, selectedConfig, this,)
            }
        }
    }

    private companion object {
        /** Adds one item per category detail of the current category bean. */
        fun buildTemplateRow(
            categoryBean: MutableState<NewMaterialCategoryBean?>,
            repository: CategoryRepository,
            selectedIndex: MutableIntState,
            selectedConfig: MutableState<List<AiHumanConfigModel>?>,
            lazyListScope: LazyListScope,
        ) {
            // A null bean or null list gives zero items and an empty row; a list of 4 details
            // gives indices 0 to 3, each rendered by its own TemplateListItem.
            lazyListScope.items(categoryBean.value?.list?.size ?: 0) { index ->
                TemplateListItem(repository, selectedIndex, categoryBean, selectedConfig)(this, index)
            }
        }
    }
}
