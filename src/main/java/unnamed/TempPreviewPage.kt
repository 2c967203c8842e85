/*
 * Shows a full-screen preview of more templates over a blurred background image, with the current
 * template set in a pager at the top of a two-column staggered grid. A LaunchedEffect keyed on a
 * retry counter loads the category tree from MaterialRepository, flattens each category's
 * materials into one list and keeps only the recommended ones that are not already in the current
 * set. Three remembered states tie loading to the UI: contentState picks the loading, list or
 * error rows, tempItems holds the filtered list, and titleVisible slides the top bar in. The error
 * view bumps the counter, which restarts the load from the LOADING state.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.model.config.parseCommonConfig
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.network.NetworkStatusConstants

@Composable
fun TempPreviewScreen(
    source: String,
) {
    val context = LocalContext.current
    val pageState = localState.current
    // Set by the onPlaced callback on the "more like this" header; it drives the
    // AnimatedVisibility top bar.
    val titleVisible = remember { mutableStateOf(false) }
    // Stays null until the first load succeeds; the grid renders items only from a non-null list.
    val tempItems = remember { mutableStateOf<List<CategoryDetail?>?>(null) }
    // 请求状态
    val contentState = remember { mutableStateOf(NetworkStatusConstants.LOADING) }
    // Only used as the LaunchedEffect key, so each increment from the retry view cancels any
    // running load and starts a new one.
    val retryTrigger = remember { mutableIntStateOf(0) }
    val gridState = rememberLazyStaggeredGridState()

    // Resets to LOADING first, so a retry after an error shows the placeholder again instead of
    // the old error row.
    LaunchedEffect(retryTrigger.intValue) {
        contentState.value = NetworkStatusConstants.LOADING
        // Picks the root node by the page's previous sub-function; any PageType not listed falls
        // back to the last id.
        val parentId = when (pageState.preSubFunc) {
            PageType.CustomDigitalHuman, PageType.TemplateDigitalHuman -> "68d10be355fbb91ab536872d"
            PageType.Nanobanana -> "68ee0d19e0b4f1dc54279c73"
            else -> "68d10be355fbb91ab53686a3"
        }
        // A null tree, null children or null child ids all collapse to an empty list, so no
        // category request is made for them.
        val categoryList =
            MaterialRepository.getTreeListDetail(parentId)?.children?.mapNotNull { it?.id }
                ?: emptyList()
        // Categories that resolve to null are dropped, so one failed lookup does not fail the
        // whole page.
        val categoryData = categoryList.mapNotNull { MaterialRepository.getCategoryById(it) }
        // Only reached when no category resolved at all; the result is the error-and-retry view,
        // not an empty success list.
        if (categoryData.isEmpty()) {
            contentState.value = NetworkStatusConstants.Error
            return@LaunchedEffect
        }
        val originalList = mutableListOf<CategoryDetail?>()
        // Each material is stamped with its parent's productMaterialCategoryId before merging,
        // because after flattening the list no longer shows which category an item came from.
        categoryData.forEach { item ->
            item.list?.forEach {
                it?.productMaterialCategoryId = item.productMaterialCategoryId
            }
            originalList.addAll(item.list ?: listOf())
        }
        // 当前模板素材id集合
        val materialIds =
            pageState.categoryBean?.list?.mapNotNull { it?.materialId }?.toSet() ?: emptySet()

        // An item stays only if both checks pass. With materialIds {a, b}: an item with recommend
        // 1 and id c is kept, the same item with id a is dropped, and an item with no usable
        // config is dropped because recommend defaults to 0.
        tempItems.value = originalList.filter { detail ->
            val common =
                detail?.publicProperties?.materialConfig?.value?.firstOrNull()
                    ?.takeIf { it.isNotBlank() }
                    ?.let { config ->
                        parseCommonConfig(pageState.preSubFunc, config)
                    }

            // A blank or missing first config string skips parseCommonConfig, and the item counts
            // as not recommended.
            val isRecommended = (common?.recommend ?: 0) == 1
            // A null detail or null materialId gives false, so items without an id never appear in
            // the list.
            val isNotCurrent = detail?.materialId?.let { id -> id !in materialIds } ?: false
            isRecommended && isNotCurrent
        }
        contentState.value = NetworkStatusConstants.SUCCESS


    }

    // ==================== 背景模糊图 ====================
    Box(Modifier.fillMaxSize()) {
        // Any source other than "home" gets the discover background.
        Image(
            painter = painterResource(
                if (source == "home") DrawableIds.temp_preview_home_blur_bg
                else DrawableIds.temp_preview_discover_blur_bg
            ),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // ==================== 背景遮罩 ====================
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor())
        )
        // Holds the content area and the top bar as siblings in one Box, so the bar is drawn over
        // the grid instead of pushing it down.
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {

            // ==================== 底部主内容区域 ====================
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.95f) // 占95%高度，底部对齐
                    .align(Alignment.BottomCenter)
            ) {


                // ==================== 瀑布流列表 ====================
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    state = gridState,
                    modifier = Modifier.fillMaxSize(),
                    verticalItemSpacing = 12.dp,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The pager row is added only when a current category list exists; without it
                    // the header becomes the first grid row.
                    pageState.categoryBean?.list?.let {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            TempPreviewShowPagerView(it)
                        }
                    }
                    item(span = StaggeredGridItemSpan.FullLine) {
                        // Its window Y position is read on each placement, so scrolling the grid
                        // shows the top bar once the header passes above scrollThreshold() and
                        // hides it when the header comes back below.
                        Text(
                            stringResource(StringIds.more_like_this),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp)
                                // 添加这个监听滑动位置
                                .onPlaced { coordinates ->
                                    // 获取组件顶部Y坐标 → 就是列表滑动的真实偏移
                                    val y = coordinates.positionInWindow().y
                                    // 低于阈值时显示顶部栏
                                    titleVisible.value = y < scrollThreshold()
                                },
                            color = titleTextColor(), fontSize = 16.sp, fontWeight = FontWeight.W700
                        )
                    }


                    // Loading and error each take one full-width row. Success adds one cell per
                    // template, and an empty filtered list adds no rows.
                    when (contentState.value) {
                        NetworkStatusConstants.LOADING -> item(span = StaggeredGridItemSpan.FullLine) {
                            placeholder()
                        }

                        NetworkStatusConstants.SUCCESS -> {
                            tempItems.value?.let {
                                // Keys are the item positions as strings, so each key follows its
                                // position in the list, not the item.
                                items(count = it.size, key = { index -> index.toString() }) { index ->
                                    val lane = gridState.layoutInfo.visibleItemsInfo
                                        .firstOrNull { info -> info.key == index.toString() }?.lane ?: (index % 2)
                                    val columnIndex = (lane + 1) % 2
                                    val start = if (columnIndex == 1) 12.dp else 0.dp
                                    val end = if (columnIndex == 0) 12.dp else 0.dp
                                    Box(Modifier.padding(start = start, end = end)) {
                                        PickerUiHelper.MoreTemplateItemView(it[index])
                                    }
                                }
                            }
                        }

                        // The retry callback only increments retryTrigger; the LaunchedEffect then
                        // restarts the load.
                        NetworkStatusConstants.Error -> item(span = StaggeredGridItemSpan.FullLine) {
                            CommonNetErrorRetryView { retryTrigger.intValue++ }
                        }
                    }


                    // The end hint appears only after a successful load, even when the filtered
                    // list is empty.
                    if (contentState.value == NetworkStatusConstants.SUCCESS) {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            endHint()
                        }
                    }
                }
            }
            // ==================== 顶部栏 ====================
            AnimatedVisibility(
                visible = titleVisible.value,
                enter = slideInVertically(initialOffsetY = { -it }, animationSpec = tween(300)),
                exit = slideOutVertically(targetOffsetY = { -it }, animationSpec = tween(300))
            ) {
                // A 100dp bar with its 48dp control row placed at the bottom, which leaves the
                // upper area of the bar empty.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .background(closeBarColor())
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .align(Alignment.BottomCenter)
                    ) {

                        // Tapping closes the hosting activity through findActivity, and nothing
                        // happens when findActivity returns null. The antiShakeClick modifier
                        // handles the tap.
                        Image(
                            painter = painterResource(id = DrawableRes.svg_icon_close_white),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = 12.dp)
                                .size(32.dp)
                                .antiShakeClick {
                                    context.findActivity()?.finish()
                                })

                        // Shows the translated name of the material on the current pager page, or
                        // an empty string when any step of the chain is null.
                        Text(
                            text = pageState.categoryBean?.list?.get(pageState.currentPage.value)?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
                                ?: "",
                            modifier = Modifier.align(Alignment.Center),
                            color = titleTextColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500
                        )
                    }
                }
            }
        }
    }
}
