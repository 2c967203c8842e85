/*
 * Loads a parent category tree once, fetches each child category in turn, merges their entries
 * into one list and keeps only entries whose parsed config has recommend equal to 1. loadingState
 * drives AnimatedContent, which shows a placeholder while loading and then a two-column staggered
 * grid. The grid has a full-width "Recommendations" header, one thumbnail per recommended entry
 * and a full-width "More Styles" footer. mClickItem is handed to every thumbnail, and a thumbnail
 * writes its own entry into it when tapped.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.model.config.parseCommonConfig
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.network.NetworkStatusConstants

@Composable
fun NanoBananaView() {
    val context = LocalContext.current
    // 保存筛选出的推荐分类数据
    val mRecommendList = remember { mutableStateOf<List<CategoryDetail?>?>(null) }
    // There is one holder for all thumbnails, so it keeps only the most recently tapped entry that
    // got past the login check.
    val mClickItem = remember { mutableStateOf<CategoryDetail?>(null) }

    val loadingState = remember { mutableStateOf(NetworkStatusConstants.LOADING) }
    // The Unit key runs the load once when the view enters composition. Recomposition does not
    // refetch, and leaving composition cancels the coroutine.
    LaunchedEffect(Unit) {
        loadingState.value = NetworkStatusConstants.LOADING
        // 1) 获取父节点树信息
        val detail = MaterialRepository.getTreeDetail("68ee0d19e0b4f1dc54279c73")
        // Null child ids are dropped, and a missing tree gives an empty list. The steps below then
        // run on nothing and still end in SUCCESS, so the grid shows only the two full-width rows.
        val childIds = detail?.children?.mapNotNull { it?.id } ?: emptyList()

        // 2) 逐个获取每个子分类
        val list = childIds.mapNotNull { id ->
            MaterialRepository.getCategory(id)
        }

        // 3) 先补全 productMaterialCategoryId，再合并为一个列表
        val items = buildList<CategoryDetail?> {
            // Each entry is stamped with its parent category's productMaterialCategoryId before it
            // is merged, because the flat list no longer records which category an entry came
            // from. The thumbnail click reads this id when it starts the activity. The entry
            // objects are changed in place.
            list.forEach { cat ->
                // 为该分类下每个子项设置 productMaterialCategoryId
                cat.list?.forEach { item ->
                    item?.productMaterialCategoryId = cat.productMaterialCategoryId
                }
                addAll(cat.list ?: emptyList())
            }
        }
        mRecommendList.value =
            items.filter {
                // Only the first materialConfig value is parsed. A missing config is passed on as
                // an empty string.
                val config = it?.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
                val commonItem = parseCommonConfig(PageType.Nanobanana, config)
                // An entry stays only when recommend is exactly 1. A null parse result removes the
                // entry.
                commonItem?.recommend == 1
            }
        // The filtered list is assigned before the state flips, so the SUCCESS branch always reads
        // the finished list.
        loadingState.value = NetworkStatusConstants.SUCCESS
    }
    // The content animates whenever loadingState changes value.
    AnimatedContent(targetState = loadingState.value) { load ->
        when (load) {
            NetworkStatusConstants.Error -> {
            }
            NetworkStatusConstants.LOADING -> {
                // The placeholder uses the same width and height fraction as the grid, so
                // switching between them keeps the area's height.
                DiscoverLoadingPleaseWaitView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.3985932f),
                )

            }
            NetworkStatusConstants.SUCCESS -> {
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),               // 两列
                    modifier = Modifier
                        .padding(top = 15.dp)
                        .fillMaxWidth()
                        .fillMaxHeight(0.3985932f),
                    contentPadding = PaddingValues(start = 12.dp, end = 12.dp),      // 左右 12dp 内边距
                    verticalItemSpacing = 16.dp,                                      // 行间距
                    horizontalArrangement = Arrangement.spacedBy(12.dp)               // 列间距
                ) {
                    // Recommendations（跨两列）
                    item(span = StaggeredGridItemSpan.FullLine) {
                        Column(Modifier.fillMaxWidth()) {
                            HorizontalDivider(
                                thickness = 1.dp,
                                color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.2f)
                            )
                            Text(
                                text = "Recommendations",
                                fontSize = 16.sp,
                                color = androidx.compose.ui.graphics.Color.White,
                                modifier = Modifier.padding(top = 12.dp)
                            )
                        }
                    }
                    // Each entry becomes one single-column cell. Cells have no keys, so the grid
                    // tells them apart only by position.
                    mRecommendList.value?.forEach { item ->
                        item {
                            // A new NanoBananaThumbnailItem is built on each composition of the
                            // cell, and the cell's own item scope is passed to composeItem.
                            NanoBananaThumbnailItem(
                                context = context,
                                detail = item,
                                state = mClickItem,
                                aspectRatio = 0.75f,
                            ).composeItem(this)
                        }
                    }
                    // More（跨两列）
                    item(span = StaggeredGridItemSpan.FullLine) {
                        Column(Modifier.fillMaxWidth()) {
                            Text(
                                text = "More Styles",
                                fontSize = 16.sp,
                                color = androidx.compose.ui.graphics.Color.White,
                                modifier = Modifier.padding(top = 16.dp)
                            )
                            Text(
                                text = "Coming soon ...",
                                fontSize = 16.sp,
                                color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.7f),
                                modifier = Modifier.padding(top = 4.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}
