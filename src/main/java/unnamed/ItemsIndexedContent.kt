/*
 * Renders one row of a lazy list from prebuilt material rows. A single-material row becomes a
 * large item. A multi-material row becomes one small item or a column of small items. Each
 * material's own index picks its config from the parallel configs list, so configs must reach the
 * largest material index.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.obvinix.ven.model.config.ImageToVideoConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

class ItemsIndexedContent(
    private val items: List<WrapperTypeNew>,
    private val category: NewMaterialCategoryBean,
    private val source: String,
    private val configs: List<ImageToVideoConfigModel>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        when (val item = items[index]) {
            is WrapperTypeNew.LargeWrapperNew -> GroupLargeItemView(category, item.item.index, source, configs[item.item.index])
            is WrapperTypeNew.SmallWrapperNew -> if (item.moreItems.size == 1) {
                GroupSmallItemView(category, item.moreItems[0].index, source, configs[item.moreItems[0].index])
            } else {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    item.moreItems.forEachIndexed { idx, single ->
                        GroupSmallItemView(category, single.index, source, configs[single.index])
                        if (idx + 1 < item.moreItems.size) {
                            // Spacers go only between items. With three materials, idx 0 and 1 add
                            // one and idx 2 does not, so leftover height is split evenly into two
                            // gaps.
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }

        }
    }
}
