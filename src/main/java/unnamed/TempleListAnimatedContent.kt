/*
 * Chooses between two layouts depending on a Boolean target state from an animated-content
 * transition. When the state is true, it shows a single centred pill button that increments a
 * shared click counter. When it is false, it shows a horizontal lazy row of category items. The
 * class keeps no state of its own: the counter, category data and selection all live in Compose
 * state objects passed in by the caller. Whoever reads those objects reacts to a tap or a
 * selection, and replacing categoryBean repopulates the row.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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

class TempleListAnimatedContent(
    private val listState: LazyListState,
    private val viewModel: ImageToVideoViewModel,
    private val clickCount: MutableIntState,
    private val categoryBean: MutableState<NewMaterialCategoryBean?>,
    private val selectedIndex: MutableIntState,
    private val selectedCategory: MutableState<CategoryDetail?>
) : AnimatedContentContent {

    @Composable
    fun renderContent(scope: AnimatedContentScope, targetState: Boolean) {
        // True shows the button and false shows the list, so flipping the target state swaps one
        // layout for the other.
        if(targetState){
            Box(modifier = Modifier.fillMaxWidth().height(136.dp), contentAlignment = Alignment.TopStart) {
                // Each tap increments clickCount by one and has no other effect here. The empty
                // PaddingValues drops the default button padding, so the supplied content fills
                // the whole 80 by 36 dp area.
                Button(
                    onClick = {
                        clickCount.intValue++
                    },
                    modifier = Modifier.align(Alignment.Center).padding(top = 10.dp).width(80.dp).height(36.dp),
                    shape = RoundedCornerShape(36.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ThemeColors.buttonContainerColor()
                    ),
                    contentPadding = PaddingValues(),
                    content = ChoiceIcons.instance.buttonContent()
                )
            }

        } else {

            // A null bean or a null list gives an empty row instead of an error. The item count
            // follows the list size, and every item is built by one TemplateItemContent that
            // shares the same selection states.
            LazyRow(
                state = listState,
                content = {
                    val loadedList: List<CategoryDetail?> = categoryBean.value?.list ?: listOf()
                    items(loadedList.size, itemContent = TemplateItemContent(viewModel, selectedIndex, categoryBean, selectedCategory))
                }
            )

        }
    }
}
