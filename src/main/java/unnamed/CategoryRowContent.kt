/*
 * Shows a category strip as either one centered button while loading or a horizontal lazy row of
 * category items. A click on the button adds one to the shared counter. The row takes its item
 * count from the list held in categoryBean and passes each index to a TempleItemRenderer built
 * from the same store and selection states. Because every input is a caller-owned state holder,
 * writes made elsewhere, for example by CategoryLoadContinuation, cause this content to recompose.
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

class CategoryRowContent(
    private val listState: LazyListState,
    private val categoryStore: CategoryStore,
    private val counter: MutableIntState,
    private val categoryBean: MutableState<NewMaterialCategoryBean?>,
    private val selectedIndex: MutableIntState,
    private val selectedDetail: MutableState<CategoryDetail?>,
) : FourArgFunction {

    @Composable
    override fun renderContent(scope: AnimatedContentScope, isLoading: Boolean) {
        // The loading branch never reads listState, so the scroll position it holds is kept for
        // when the row comes back.
        if (isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(136.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                        // contentPadding is empty, so the content fills the whole 80x36dp rounded
                        // shape.
                        Button(
                            onClick = { increment(counter) },
                            modifier = Modifier.align(Alignment.Center)
                                .padding(top = 10.dp)
                                .width(80.dp)
                                .height(36.dp),
                            shape = RoundedCornerShape(36.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ThemeColors.buttonBackground(),
                            ),
                            contentPadding = PaddingValues(),
                            content = NanoTempleListSingletons.buttonContent(),
                        )
                }
        } else {
            LazyRow(state = listState) {
                buildCategoryItems()
            }
        }
    }

    /**
     * Increments the given counter by one.
     *
     * @param counter The MutableIntState to update.
     */
    private fun increment(counter: MutableIntState) {
        // Each click adds exactly one, for example 0 becomes 1, and any composable reading counter
        // then recomposes.
        counter.intValue += 1
    }

    private fun LazyListScope.buildCategoryItems() {
        // A null bean or a null list gives a count of 0, so the row renders empty instead of
        // throwing.
        val count = categoryBean.value?.list?.size ?: 0
        // The renderer shares the same state holders as this class, so the selection changes it
        // makes are seen by the callers.
        val itemRenderer = TempleItemRenderer(
            categoryStore,
            selectedIndex,
            categoryBean,
            selectedDetail,
        )
        // renderItem is called once for each index from 0 to count-1; for example, a five-item
        // list yields indices 0 to 4.
        items(count) { idx: Int -> itemRenderer.renderItem(this, idx) }
    }


}
