/*
 * Builds the content of a category tab row from state holders that the caller owns and that this
 * class reads and writes in place. A leading reset tab is selected when tabIndex is −2; clicking
 * it clears the search flag, sets scrollIndex to −2, drops the image and matte paths, calls
 * onReset and clears the remover's background. Each other tab is one entry of tabs. Clicking it
 * sets tabIndex and scrolls listState to where that category's first detail sits in detailList.
 * tabs and categories are matched by position, so entry i of one must describe entry i of the
 * other.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.TreeListDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every parameter is kept by reference, so changes made here appear at once in whatever else reads
 * the same state objects.
 */
class TabWithMaterialViews(
    private val replaceBgState: ReplaceBgState,
    private val onReset: ResultCallback,
    private val tabs: List<TreeListDetail>,
    private val tabIndex: MutableIntState,
    private val searchSelected: MutableState<Boolean>,
    private val scrollIndex: MutableIntState,
    private val categories: List<NewMaterialCategoryBean>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val detailList: MutableState<List<CategoryDetail>>
) {

    /**
     * 生成 TabRow 内容的组件函数：
     * - 首个 tab 为“全部”按钮，显示对应图标；点击后重置搜索状态
     * - 其他 tab 根据 tabs 列表动态生成，显示各类别名称，并根据当前选中状态改变背景和文字颜色
     * - 点击 tab 后调用 onTabClick 触发滚动和状态更新
     */
    @Composable
    fun TabRowContent() {
        // 首个 “全部” tab
        Tab(selected = tabIndex.value == -2, onClick = {
            resetSearchState(searchSelected, replaceBgState, onReset, scrollIndex)
        }, modifier = Modifier
            .wrapContentSize()
            .padding(
                end = 8.dp
            )) {
            // The icon depends only on searchSelected, not on tabIndex, so it can differ from the
            // tab's own selected state.
            Image(
                painter = painterResource(id = if (!searchSelected.value) DrawableRes.removebg_clear_svg else DrawableRes.removebg_select),
                contentDescription = "",
            )
        }
        // 其他 tab
        tabs.forEachIndexed { index, tab ->
            Tab(
                selected = tabIndex.value == index,
                onClick = { onTabClick(index, categories, scope, tabIndex, detailList, listState) },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(end = 8.dp)
                    .background(
                        if (tabIndex.value == index) ThemeColors.selectedTabBackground() else ThemeColors.tabBackground(), shape = RoundedCornerShape(20.dp)
                    ),
            ) {
                // A missing translation at any level shows an empty label rather than failing.
                Text(
                    text = tab?.translation?.lang?.getTransByLanguage() ?: "",
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    color = if (tabIndex.value == index) ThemeColors.selectedTabText() else ThemeColors.tabText(),
                    fontSize = 12.sp,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W400
                    )
                )
            }
        }
    }

    /**
     * The helpers take all state as arguments, so they work without an instance of this class.
     */
    companion object {

        /**
         * 点击 tab 后的逻辑：
         * - 调用 handleTabClick 同步 tabIndex、获取对应分类的首个元素，
         *   在 detailList 中查找该元素索引，若找到则计算目标滚动位置，
         *   在协程中调用 listState.scrollToItem 滚动到目标位置，
         *   > 说明：若匹配位置为 0，则无需额外加 1，否则滚动目标需额外加 1。
         */
        fun onTabClick(
            index: Int,
            categories: List<NewMaterialCategoryBean>,
            scope: CoroutineScope,
            tabIndex: MutableIntState,
            detailList: MutableState<List<CategoryDetail>>,
            listState: LazyListState
        ) {
            // Passes every argument through unchanged.
            handleTabClick(index, categories, scope, tabIndex, detailList, listState)
        }

        /**
         * 点击 “全部” 按钮时的逻辑：
         * - 重置搜索标记和滚动索引，清空 replaceBgState 中的路径，回调 onReset，并清除背景图
         */
        fun resetSearchState(
            searchSelected: MutableState<Boolean>,
            replaceBgState: ReplaceBgState,
            onReset: ResultCallback,
            scrollIndex: MutableIntState
        ) {
            // The steps run in order, and onReset is called only after the image path has been
            // cleared.
            searchSelected.value = false
            // −2 is not the −1 that MaterialImportItem checks before enabling its import button.
            scrollIndex.intValue = -2
            replaceBgState.setImagePath(null)
            onReset.invoke(null)
            replaceBgState.setMattePath(null)
           // This is skipped when getBgRemover returns null.
           replaceBgState.bgRemover?.setBackgroundImage("")
        }

        /**
         * 处理 tab 点击的公共逻辑：
         * - 同步 tabIndex 索引
         * - 从 categories 中获取当前 tab 对应分类下的对象（取首个元素）
         * - 在 detailList 中查找该对象的索引，若找到，则根据索引确定滚动目标位置，
         *   并启动协程调用 listState.scrollToItem 完成滚动
         */
        fun handleTabClick(
            index: Int,
            categories: List<NewMaterialCategoryBean>,
            scope: CoroutineScope,
            tabIndex: MutableIntState,
            detailList: MutableState<List<CategoryDetail>>,
            listState: LazyListState
        ) {
            // tabIndex is set before any lookup, so the highlight moves even when no scroll
            // follows.
            tabIndex.value = index
            val selectedCategory = categories[index]
            // An empty or null category list gives null here, no detail matches, and the method
            // then only changes tabIndex.
            val categoryDetail = selectedCategory?.list?.firstOrNull()
            // Matching uses CategoryDetail equality and takes the first equal entry in detailList.
            val offset = detailList.value.indexOfFirst { it == categoryDetail }
            if (offset != -1) {
                // 当偏移不为 0 时，滚动目标位置需要加 1，否则直接使用 offset 滚动
                val targetIndex = if (offset != 0) offset + 1 else offset
                // scrollToItem suspends, so it runs in the given scope; it jumps without
                // animation.
                scope.launch {
                    listState.scrollToItem(targetIndex)
                }
            }
        }
    }
}
