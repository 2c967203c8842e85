/*
 * Handles a click on a category item. When the category id differs from the one in the store, it
 * reloads the category first. It then records the clicked index, parses a language-string JSON
 * from the selected item's config, and publishes the selected detail and config model to the
 * store. Order matters: the bean must be loaded before the index reads from it, and selectedIndex
 * must be set before both the parse and the detail lookup.
 */
package unnamed

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.obvinix.ven.model.config.NanoBananaConfigModel
import com.obvinix.ven.model.nanobanana.NanoLangString
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

fun CategoryLoadContinuation(
    categoryId: String,
    categoryStore: CategoryStore,
    isLoading: MutableState<Boolean>,
    categoryBean: MutableState<NewMaterialCategoryBean?>,
    selectedIndex: MutableIntState,
    clickedIdx: Int,
    configList: List<NanoBananaConfigModel>,
    configState: MutableState<List<NanoBananaConfigModel>?>,
) {
    // Load category data when category changes
    if (categoryId != categoryStore.categoryId) {
        categoryStore.categoryId = categoryId
        // The load is synchronous, so isLoading goes true and back to false within this single
        // call.
        isLoading.value = true
        categoryBean.value = MaterialRepository.loadCategory(categoryId)
        isLoading.value = false
    }
    // Update selected index
    selectedIndex.intValue = clickedIdx
    // Parse language configuration
    categoryStore.langStringState.value = try {
        // An out-of-range index or malformed JSON throws here, and the catch turns that into a
        // default NanoLangString.
        val configText = categoryBean.value?.list?.get(selectedIndex.intValue)
            ?.independentProperties?.independentConfig?.let { it.value }
            ?.let { it.firstOrNull() }
        if (configText != null) {
            GsonProvider.gson().fromJson(configText, NanoLangString::class.java)
                ?: NanoLangString()
        } else {
            NanoLangString()
        }
    } catch (e: Exception) {
        NanoLangString()
    }

    // Update related states
    configState.value = configList
    categoryStore.selectedDetailState.value = categoryBean.value?.list?.getOrNull(selectedIndex.intValue)
    // getOrNull falls back to a fresh model when clickedIdx is past the end, for example
    // clickedIdx 5 with only 3 configs.
    categoryStore.selectedConfigState.value = configList.getOrNull(clickedIdx) ?: NanoBananaConfigModel()
}
