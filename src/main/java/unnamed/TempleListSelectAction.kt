/*
 * Handles picking the item at an index within a named category. It loads that category first when
 * it differs from the view model's current one, then writes the index, the config list, the chosen
 * detail and the chosen config model to shared state.
 */
package unnamed

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.obvinix.ven.model.config.ImageToVideoConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

suspend fun selectAction(
    categoryName: String,
    viewModel: ImageToVideoViewModel,
    isLoading: MutableState<Boolean>,
    categoryBean: MutableState<NewMaterialCategoryBean?>,
    selectedIndex: MutableIntState,
    index: Int, configList: List<ImageToVideoConfigModel>,
    configModelList: MutableState<List<ImageToVideoConfigModel>>
) {
    // The repository is queried only when the category name changes, and isLoading is true only
    // while that suspending load runs.
    if (categoryName!=viewModel.currentCategoryName()) {
        isLoading.value = true
        try {
            val fetchedCategoryBean = MaterialRepository.instance.loadCategory(categoryName)

            categoryBean.value = fetchedCategoryBean
            viewModel.setCurrentCategoryName(categoryName)
        } finally {
            isLoading.value = false
        }

    }




    selectedIndex.intValue = index
    configModelList.value = configList
    // An index past the list end, a null bean or a null list yields null. The config lookup below
    // uses getOrNull with a default model instead.
    viewModel.selectedCategoryDetail().value = categoryBean.value?.list?.getOrNull(selectedIndex.intValue)
    viewModel.selectedConfigModel().value = configList.getOrNull(index) ?: ImageToVideoConfigModel()
}
