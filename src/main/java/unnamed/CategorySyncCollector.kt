/*
 * Keeps the selected category tab in step with a scrolled list: each emitted Int picks an entry of
 * detailList, and tabIndex moves to the first category whose list holds that entry.
 */
package unnamed

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import kotlinx.coroutines.flow.FlowCollector

class CategorySyncCollector(
    private val categories: List<NewMaterialCategoryBean?>,
    private val detailList: MutableState<List<CategoryDetail>>,
    private val tabIndex: MutableIntState
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        if (value >= 1) {
            // The value is one-based, so 3 reads detailList[2]; zero or less is ignored, and
            // values above the list size are not expected.
            val currentDetail = detailList.value[value - 1]
            val matchedIndex = categories.indexOfFirst { it?.list?.contains(currentDetail) == true }
            // Writes only on a real change, which leaves tabIndex as it is when no category
            // matches.
            if (matchedIndex != -1 && matchedIndex != tabIndex.value) {
                tabIndex.value = matchedIndex
            }
        }
    }
}
