/*
 * Renders one 99 dp template tile and, on click, makes that tile the selected template. Selection
 * writes the shared index first, then sets the store's template id, detail, config model and
 * language text from that same index. The category list and config list must therefore line up
 * entry for entry. A tile shows as selected when its index equals the shared index state.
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
import com.obvinix.ven.common.composeUtils.throttleClick
import com.obvinix.ven.model.config.NanoBananaConfigModel
import com.obvinix.ven.model.nanobanana.NanoLangString
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

/**
 * All four states are shared with the caller, so a click here updates the selection seen by every
 * tile and by the scroll logic.
 */
class TempleItemRenderer (
    private val categoryStore: CategoryStore,
    private val indexState: MutableIntState,
    private val categoryState: MutableState<NewMaterialCategoryBean?>,
    private val configListState: MutableState<List<NanoBananaConfigModel>?>
){
    companion object {
        // Selects the template at index and updates the store's detail, config and language text
        fun selectCategory(
            state: MutableIntState,
            index: Int,
            cc: CategoryStore,
            categoryState: MutableState<NewMaterialCategoryBean?>,
            configState: MutableState<List<NanoBananaConfigModel>?>
        ){
            // The index is written first because every lookup below reads state.intValue rather
            // than index.
            state.intValue = index
            cc.selectedTemplateId = (
                categoryState.value?.list?.get(state.intValue)?.id
            )
            cc.selectedDetailState.value = categoryState.value?.list?.get(state.intValue)
            // A missing config list, or a null entry, falls back to a default
            // NanoBananaConfigModel.
            cc.selectedConfigState.value = configState.value?.get(state.intValue) ?: (NanoBananaConfigModel())
            // The first independentConfig value is parsed as JSON. A missing value, a null parse
            // result or any exception during parsing all yield an empty NanoLangString.
            cc.langStringState.value = try {
                val data = categoryState.value?.list?.get(state.intValue)
                    ?.independentProperties
                    ?.independentConfig
                    ?.value
                    ?.firstOrNull()
                if (data != null) JsonHelper.gson().fromJson(data, NanoLangString::class.java) ?: NanoLangString()
                else NanoLangString()
            } catch (e: Exception) {
                NanoLangString()
            }
        }
    }
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The 99 dp width matches the fallback width used when computing scroll offsets.
        Box(
            modifier = Modifier
                .width(99.dp)
                .throttleClick(
                    click = {
                        selectCategory(indexState,index,categoryStore,categoryState,configListState)
                    }
                )
                .height(144.dp),
            contentAlignment = Alignment.Center
        ) {
            // The tile shows the default config model when none exists at this index.
            GroupSmallItemView(
                categoryState.value?.list?.get(index)!!,
                configListState.value?.get(index) ?: NanoBananaConfigModel(),
                index == indexState.intValue
            )
        }
    }
}
