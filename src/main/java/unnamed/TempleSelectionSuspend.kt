/*
 * Selects a template as a suspendable step run in a coroutine. It first makes the requested
 * category the repository's current one, fetching its bean if needed, then records the chosen
 * index and publishes the matching detail and model to the repository.
 */
package unnamed

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

import kotlinx.coroutines.CoroutineScope

class TempleSelectionSuspend(
    private val categoryId: String,
    private val repository: CategoryRepository,
    private val loading: MutableState<Boolean>,
    private val categoryBean: MutableState<NewMaterialCategoryBean?>,
    private val selectedIndex: MutableIntState,
    private val index: Int,
    private val models: List<AiHumanConfigModel>,
    private val selectedConfig: MutableState<List<AiHumanConfigModel>?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // This must finish first, because the detail lookup below indexes into the bean that this
        // call may replace.
        ensureCategoryLoaded()

        selectedIndex.intValue = index
        writeModelList(selectedConfig, models)

        repository.selectedDetail.value = categoryBean.value?.list?.getOrNull(selectedIndex.intValue)
        // An index past the end of models falls back to a new default AiHumanConfigModel instead
        // of null.
        repository.selectedModel.value = models.getOrNull(index) ?: AiHumanConfigModel()
    }

    private suspend fun ensureCategoryLoaded() {
        if (categoryId != repository.currentCategoryId()) {
            // The loading flag is true only while the fetch suspends, so observers can show
            // progress during that time.
            loading.value = true
            try {
                categoryBean.value = MaterialRepository.fetchCategory(categoryId)
            } finally {
                loading.value = false
            }
            repository.switchCategory(categoryId)
        }
    }
}
