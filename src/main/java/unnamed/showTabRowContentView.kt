/*
 * The tabs of the Nano Banana template sheet (DialogNanoTempleLisView): one tab per category, in
 * list order so that a tab's index is its pager page, showing the translated name in white when
 * selected and 60% white otherwise. A tap scrolls the pager to that page and then selects it.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.obvinix.ven.model.newMaterial.TreeListDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class showTabRowContentView(
    private val dataList: MutableState<List<TreeListDetail?>>,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val context: Context,
    private val pageIndex: MutableIntState,
) {
    @Composable
    fun setTabRow() {
        dataList.value.forEachIndexed { index, item ->
            val selected = pageIndex.getPageIndex() == index
            val color by animateColorAsState(if (selected) Color.White else Color.White.copy(alpha = 0.6f), label = "")
            Tab(
                selected = selected,
                onClick = {
                    scope.launch {
                        pagerState.animateScrollToPage(index)
                        pageIndex.setPageIndex(index)
                    }
                },
                text = { Text(text = item?.translation?.lang?.getTransByLanguage() ?: "", color = color, fontSize = 14.sp) },
                unselectedContentColor = Color.White.copy(alpha = 0.6f),
            )
        }
    }
}
