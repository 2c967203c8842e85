/*
 * Renders one cell of a template-category lazy row and handles its selection. The class is itself
 * the composable item lambda, so a row can pass an instance as its item content. invoke draws the
 * cell, and its click runs the companion's selection. That selection writes the shared selected
 * index and the repository's category id, category and config states, which other code reads.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

class TemplateListItem(
    private val repository: CategoryRepository,
    private val selectedIndex: MutableIntState,
    private val categories: MutableState<NewMaterialCategoryBean?>,
    private val configs: MutableState<List<AiHumanConfigModel>?>
) {
    
    companion object {
        fun selectTemplateCategory(
            selectedIndex: MutableIntState,
            index: Int,
            repository: CategoryRepository,
            categories: MutableState<NewMaterialCategoryBean?>,
            configs: MutableState<List<AiHumanConfigModel>?>
        ) {
            selectedIndex.intValue = index
            repository.setCategoryId(categories.value?.list?.get(index)?.id)
            repository.categoryState().value = categories.value?.list?.get(index)
            // selectedIndex was just set to index, so the config is read at the same position as
            // the category; a null list or entry yields a default model.
            repository.configState().value =
                readModelList(configs)?.get(selectedIndex.intValue) ?: AiHumanConfigModel()
        }
    }
    
    @Composable
    operator fun invoke(
        items: LazyItemScope,
        index: Int,
    ) {
        // The !! makes a missing category list or entry throw, so index must come from that list's
        // range.
        val category = categories.value?.list?.get(index)!!
        val config = readModelList(configs)?.get(index) ?: AiHumanConfigModel()

        Box(
            modifier = Modifier
                .width(99.dp)
                .antiShakeClick {
                    selectTemplateCategory(selectedIndex, index, repository, categories, configs)
                }
                .height(144.dp),
            contentAlignment = Alignment.Center
        ) {
            showGroupSmallItem(category, config, index == selectedIndex.intValue)
        }
    }

}
