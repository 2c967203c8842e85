/*
 * Shows a full-height bottom sheet for picking an AI human template, with a scrollable tab row of
 * categories above a horizontal pager of per-category template grids. aiHumanTempleListDialog owns
 * the visibility flag and hands it back to the caller, who opens the sheet by setting it to true.
 * DialogAiHumanTempleLisView keeps the selected tab and the pager page in step. Each page's
 * DialogAiHumanTemplateContentView loads its category into the shared category map keyed by
 * category id, and re-renders from that map. A card tap sends the category id, the item index and
 * the parsed config list to the callback, then closes the sheet.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.config.TemplateMediaType
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.Translation
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import kotlinx.coroutines.launch

/**
 * Composable function to display a list of template content.
 * Shows loading placeholders when fetching data and displays templates when loaded.
 *
 * @param dialogState State to control the dialog's visibility.
 * @param childId The ID of the template category to load.
 * @param translation The translation model for localization.
 * @param clickCallback Callback when a template item is clicked.
 */
@Composable
fun DialogAiHumanTemplateContentView(
    dialogState: MutableState<Boolean>,
    childId: String,
    translation: Translation?,
    clickCallback: (TemplateId: String, index: Int, list: List<AiHumanConfigModel>) -> Unit
) {


    // All pages read and write the same categoryMap() from the repository provided by composition,
    // keyed by childId. Each page sees only its own entry, but a reload replaces that entry for
    // every reader.
    val context: Context = LocalContext.current
    val categoryRepository = LocalCategoryRepository.current
    // The flag keeps first-page and next-page loading apart, and each load below sets its half to
    // true before fetching and back to false afterwards.
    val loadingFlag = rememberLoadingFlag()

    // 状态
    val isLoading = remember { mutableStateOf(false) }
    // The view model is scoped to the base activity, so every pager page shares one instance. With
    // no base activity it is null, and the refresh and next-page effects get null results and
    // leave the map untouched.
    val vm = context.findBaseActivity()?.let { viewModel<NewMaterialViewModel>(viewModelStoreOwner = it) }

    // These counters act as restart triggers. Raising one relaunches the LaunchedEffect keyed on
    // it. All three are handed to animatedTabContent together with the loading flag.
    val topRequest = remember { mutableIntStateOf(0) }
    val nextRequest = remember { mutableIntStateOf(0) }
    val nextJobRequest = remember { mutableIntStateOf(0) }
    // 加载分类数据的协程
    LaunchedEffect(topRequest.intValue) {
        // isLoading drives the outer AnimatedContent, so the placeholder view covers the whole
        // page until the fetch returns.
        isLoading.value = true
        val categoryBean = MaterialRepository.getCategoryBean(childId)
        categoryRepository.categoryMap()[childId] = categoryBean
        isLoading.value = false
    }
    // 刷新第一页的协程
    LaunchedEffect(nextRequest.intValue) {
        // Key 0 is the initial value, so this return skips the launch-time run. A refresh happens
        // only after the counter has been raised.
        if (nextRequest.intValue == 0) return@LaunchedEffect
        loadingFlag.setLoadingFirst(true)
        val categoryBean = vm?.loadCategoryDetail(id = childId, translation = translation)
        // A null result keeps the previous entry rather than clearing the page.
        if (categoryBean != null) categoryRepository.categoryMap()[childId] = categoryBean
        loadingFlag.setLoadingFirst(false)
    }
    // 下一页加载的协程
    LaunchedEffect(nextJobRequest.intValue) {
        // Same zero guard as the refresh effect: the next page loads only after nextJobRequest has
        // been raised at least once.
        if (nextJobRequest.intValue == 0) return@LaunchedEffect
        loadingFlag.setLoadingNext(true)
        // The offset is the stored pager page plus one, or 1 when no page is stored yet. For
        // example, a stored page of 2 requests offset 3, and an empty entry requests offset 1.
        val categoryBean = vm?.loadCategoryDetail(
            id = childId,
            translation = translation,
            page =
                categoryRepository.categoryMap()[childId]?.pager?.page?.plus(
                    1
                ) ?: 1
        )
        // An empty or missing next page leaves the entry as it was, so the stored pager is not
        // advanced and the same offset is requested next time.
        if (!categoryBean?.list.isNullOrEmpty()) {
            val currentList =
                categoryRepository.categoryMap()[childId]?.list?.toMutableList() ?: mutableListOf()
            // The new items are appended after a copy of the existing ones, so earlier items keep
            // their indices, which the item views use for lookup.
            currentList.addAll(categoryBean!!.list!!)
            // The merged bean takes the pager of the page just loaded, so the next offset is
            // computed from the latest page. It keeps the productMaterialCategoryId already stored
            // for this category.
            val merged = categoryBean?.let {
                NewMaterialCategoryBean(
                    list = currentList,
                    pager = it.pager,
                    categoryRepository.categoryMap()[childId]?.productMaterialCategoryId
                )
            }
            merged?.let { categoryRepository.categoryMap()[childId] = it }
        }
        loadingFlag.setLoadingNext(false)
    }

    // 内容显示UI
    Box(modifier = Modifier.fillMaxSize()) {
        // The target state is isLoading, so flipping it cross-fades between the placeholder and
        // the content.
        AnimatedContent(isLoading.value, modifier = Modifier.fillMaxSize()) { loading ->
            if (loading) {
                // 如果正在加载，显示加载动画
                DiscoverLoadingPleaseWaitView()
            } else {
                // 加载完成后显示内容
                val category = categoryRepository.categoryMap()[childId]
                // The map is read inside composition, and the content re-renders from whatever
                // entry the effects above last stored.
                val emptyList = category?.list.isNullOrEmpty()

                // Keying on emptiness animates a transition when the list goes from empty to
                // non-empty or back. The same animatedTabContent builder is used in both states.
                AnimatedContent(emptyList, modifier = Modifier.fillMaxSize()) {
                    animatedTabContent(
                        categoryRepository = categoryRepository,
                        templateId = childId,
                        loadingFlagImpl = loadingFlag,
                        topRequest = topRequest,
                        nextRequest = nextRequest,
                        nextJobRequest = nextJobRequest,
                        dialogState = dialogState,
                        onItemClick = clickCallback
                    )
                }
            }
        }
    }
}

/**
 * Composable function to display item views based on the provided category and index.
 * Depending on the template type (PHOTO, VIDEO, CONTRAST), it loads the corresponding view.
 *
 * @param dialogState State to control the dialog's visibility.
 * @param category The category containing the template data.
 * @param index The index of the item to display.
 * @param clickCallback Callback when an item is clicked.
 */
@Composable
fun DialogAiHumanTemplateItemView(
    dialogState: MutableState<Boolean>,    // 用于控制对话框显示状态
    category: NewMaterialCategoryBean,     // 模板分类数据对象
    index: Int,  // 当前加载的第几个item
    clickCallback: (TemplateId: String, index: Int, list: List<AiHumanConfigModel>) -> Unit // item 点击回调
) {

    // 解析AiHumanConfigModel对象
    val config = category.list?.map {
        // Only the first materialConfig string is parsed. A null parse result or any exception
        // falls back to a default AiHumanConfigModel, so config has one entry per list element and
        // lines up by position, null elements included.
        try {
            defaultGson.fromJson(
                it?.publicProperties?.materialConfig?.value?.firstOrNull() ?: "",
                AiHumanConfigModel::class.java
            ) ?: AiHumanConfigModel()
        } catch (e: Exception) {
            AiHumanConfigModel()
        }
    } ?: emptyList()

    // Each card is 265dp tall with 12dp rounded, bordered corners. The click hands the whole
    // parsed config list to the callback before setting dialogState to false, so the caller
    // receives the data before the sheet leaves composition.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(265.dp)
            .clip(RoundedCornerShape(12.dp))  // 设置圆角
            .border(
                width = 1.dp,  // 边框宽度
                color = ThemeColors.borderColor(),  // 边框颜色
                shape = RoundedCornerShape(12.dp)  // 圆角形状
            )
            .antiShakeClick(onClick = {
                clickCallback(category.productMaterialCategoryId.orEmpty(), index, config)
                dialogState.value = false  // 关闭对话框
            })
    ) {
        // The card's media depends on the parsed type. getOrNull yields null for an index past the
        // config list, and then, as for any other type value, no media is drawn under the badges
        // and title.
        when (config.getOrNull(index)?.type) {
            TemplateMediaType.CONTRAST.value -> {
                // 处理 CONTRAST 类型，加载 ContrastAsyncView
                ContrastAsyncView(
                    category.list?.get(index)?.independentProperties?.thumbnailFileId?.data?.cdnUrl.orEmpty(),
                    category.list?.get(index)?.publicProperties?.originalFileId?.data?.cdnUrl.orEmpty(),
                )
            }
            // PHOTO and VIDEO items both show the thumbnail image. The mask from the config is
            // passed as the hash, with a fixed hash string used when the config has none.
            TemplateMediaType.PHOTO.value, TemplateMediaType.VIDEO.value -> {
                // 处理 PHOTO 和 VIDEO 类型，加载 MaskLoadImageView
                MaskLoadImageView(
                    category.list?.get(index)?.independentProperties?.thumbnailFileId?.data?.cdnUrl.orEmpty(),
                    config.getOrNull(index)?.mask ?: "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL"
                )
            }
        }

        // The hot badge appears only when is_new is not true, so the two badges never overlap at
        // the same corner. For example, is_hot = true with is_new = true shows only the new badge,
        // while is_hot = true with is_new = null shows the hot badge.
        if (config.getOrNull(index)?.is_hot == true && config.getOrNull(index)?.is_new != true) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 8.dp, top = 8.dp)
                    .wrapContentSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(color = 0xFFFF685D),
                                Color(color = 0xFFFFE667)
                            )
                        ),
                        shape = RoundedCornerShape(
                            topStart = 6.dp,
                            topEnd = 10.dp,
                            bottomEnd = 10.dp
                        )
                    )
            ) {
                Text(
                    text = stringResource(StringResources.hot_mytext),
                    modifier = Modifier.padding(start = 2.dp, top = 2.dp, end = 5.dp, bottom = 2.dp),
                    color = ThemeColors.overlayColor(),
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.W700,
                    fontSize = 9.sp,
                    style = VenAppTheme.defaultTextStyle
                )
            }

        }

        // The new badge depends only on is_new, so it wins over hot whenever both flags are set.
        if (config.getOrNull(index)?.is_new == true) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 8.dp, top = 8.dp)
                    .wrapContentSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(color = 0xFFFFFB20),
                                Color(color = 0xFF6FFF3F)
                            )
                        ),
                        shape = RoundedCornerShape(
                            topStart = 6.dp,
                            topEnd = 10.dp,
                            bottomEnd = 10.dp
                        )
                    )
            ) {
                Text(
                    text = stringResource(StringResources.newtext),
                    modifier = Modifier.padding(start = 4.dp, top = 2.dp, end = 3.dp, bottom = 2.dp),
                    color = ThemeColors.overlayColor(),
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.W700,
                    fontSize = 9.sp,
                    style = VenAppTheme.defaultTextStyle
                )
            }

        }

        // The title strip is 34dp tall and pinned to the card's bottom edge, over the media.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(34.dp)
                .align(Alignment.BottomCenter)
        ) {
            Canvas(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The gradient starts at 20% of the strip height, about 6.8dp down for 34dp, and
                // runs to the bottom. The top of the strip stays clear and the text gets a shaded
                // backdrop.
                drawRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(ThemeColors.containerColor(), ThemeColors.overlayColor()),
                        startY = size.height * 0.2f,
                        endY = size.height
                    )
                )
            }

            // The title comes from the item's material language data via getTransByLanguage and
            // falls back to an empty string when any step is null.
            Text(
                text = category.list?.get(index)?.independentProperties?.materialLang?.data?.lang
                    ?.getTransByLanguage()
                    ?: "",
                modifier = Modifier.align(Alignment.Center),
                color = ThemeColors.primaryTextColor(),
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis
            )
        }
    }

}

/**
 * Composable function to display the template list view.
 * It shows tabs for different categories and loads content based on the selected tab.
 *
 * @param dialogState State to control the dialog's visibility.
 * @param clickCallback Callback when an item is clicked.
 */
@Composable
fun DialogAiHumanTempleLisView(
    dialogState: MutableState<Boolean>,
    clickCallback: (TemplateId: String, index: Int, list: List<AiHumanConfigModel>) -> Unit  // 用于处理选项点击事件
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val categoryRepository = LocalCategoryRepository.current

    // 获取模板列表
    val list = remember { mutableStateOf(MaterialRepository.getTreeList("68d10be355fbb91ab536872d")) }  // 模板选项
    // The initial tab is the category whose id matches the repository's categoryId(). indexOfFirst
    // returns -1 when there is no match, which is clamped to 0 so the first tab opens. The list is
    // remembered, so it is read only once per sheet opening.
    val currentIndex = remember { mutableIntStateOf(list.value.indexOfFirst { it?.id == categoryRepository.categoryId() }.run {
        if (this < 0) 0 else this
    }) }  // 当前选中的索引

    // 设置分页状态
    val pagerState = rememberPagerState(
        initialPage = currentIndex.intValue, pageCount = {
            list.value.size  // 页面数量
        })

    // 监听页面变化并更新当前索引目的是当用户通过手势滑动pager时能够同步到tab的变化
    LaunchedEffect(pagerState.currentPage) {
        // Syncs the tab selection with swipes. Whenever the pager settles on a new current page,
        // the tab row and the title follow it.
        currentIndex.intValue = pagerState.currentPage  // 更新当前索引
    }

    // UI 主体
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 150.dp)
            .background(
                color = Color(0xFF161619),
                shape = RoundedCornerShape(
                    topStart = 16.dp, topEnd = 16.dp
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        // 标题栏
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
        ) {
            // 标题内容
            Text(
                text = list.value.getOrNull(currentIndex.intValue)?.translation?.lang
                    ?.getTransByLanguage() ?: "",
                modifier = Modifier.align(Alignment.Center),
                color = ThemeColors.primaryTextColor(),
                fontSize = 16.sp,
            )

            // 关闭按钮
            Image(
                painter = painterResource(DrawableRes.svg_export_btn),
                modifier = Modifier
                    .padding(end = 12.dp)
                    .align(Alignment.CenterEnd)
                    .antiShakeClick(
                        onClick = {
                            dialogState.value = false  // 关闭对话框
                        },
                    ),
                contentDescription = "",
            )
        }

        // The title bar is 40dp high. The close image sets the same dialogState the caller holds,
        // so closing here and closing by swipe share one path.
        Spacer(modifier = Modifier.height(12.dp))
        // TabRow 和 Pager 组件-滚动性TabRow
        ScrollableTabRow(
            selectedTabIndex = currentIndex.intValue,
            containerColor = ThemeColors.containerColor(),
            edgePadding = 12.dp,
            indicator = AiHumanTempleListSingletons.tabIndicatorCallback,
            divider = AiHumanTempleListSingletons.dividerCallback
        ) {
            // Tabs are built in list order, so a tab's index equals its pager page.
            list.value.forEachIndexed { index, item ->
                val selected = currentIndex.intValue == index
                // Each tab animates its own text color between full and 60% white as the selection
                // moves, rather than switching instantly.
                val animatedValue by animateColorAsState(
                    if (selected) Color.White else Color.White.copy(alpha = 0.6f),
                    label = ""
                )
                // A tap scrolls the pager in a coroutine and sets the index only after the scroll
                // ends. During the animation, the pager-driven effect above updates the index
                // whenever currentPage changes, so both paths end at the same index.
                Tab(
                    text = {
                        Text(
                            text = item?.translation?.lang?.getTransByLanguage() ?: "",
                            color = animatedValue,
                            fontSize = 14.sp,
                        )
                    },
                    selected = currentIndex.intValue == index,
                    onClick = {
                        // 确保在协程作用域内调用滚动动画
                        coroutineScope.launch {
                            // 滚动到指定页面
                            pagerState.animateScrollToPage(index)
                            // 更新当前索引
                            currentIndex.intValue = index
                        }
                    },
                    unselectedContentColor = Color.White.copy(alpha = 0.6f),
                )
            }
        }

        // 用于显示内容的Pager组件
        Spacer(modifier = Modifier.height(12.dp))
        // beyondViewportPageCount = 2 keeps two pages on each side of the visible one composed.
        // Their content views start their loading effects before the user swipes to them. A page
        // with no list entry gets an empty childId and a null translation.
        HorizontalPager(
            state = pagerState,
            beyondViewportPageCount = 2
        )
        { page ->
            DialogAiHumanTemplateContentView(
                dialogState = dialogState,  // 对话框状态
                childId = list.value.getOrNull(page)?.id ?: "",  // 当前模板 ID
                translation = list.value.getOrNull(page)?.translation,  // 模板翻译
                clickCallback = clickCallback  // 点击回调
            )
        }
    }
}

/** BottomSheet to show template selection dialog */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun aiHumanTempleListDialog(
    clickCallback: (TemplateId: String, index: Int, list: List<AiHumanConfigModel>) -> Unit  // 用于处理选项点击事件
): MutableState<Boolean> {
    // skipPartiallyExpanded opens the sheet fully expanded, and confirmValueChange accepts every
    // state change, so a swipe down can always dismiss it.
    val localSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { true }
    )
    // 设置对话框是否显示的状态
    val dialogState = remember {
        // Starts hidden. The sheet is composed only while this is true, and leaving composition
        // discards the list view's remembered tab, pager and loading state.
        mutableStateOf(false)
    }
    // 如果对话框状态为true，显示内容视图
    if(dialogState.value){
        // Both a swipe-away (onDismissRequest) and the close image set the flag to false, which
        // removes the sheet from composition.
        ModalBottomSheet(
            sheetState = localSheetState,  // 设置底部弹出框的状态
            shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp),  // 设置弹出框的角半径
            containerColor = ThemeColors.containerColor(),  // 设置弹出框的背景颜色
            contentWindowInsets = AiHumanTempleListSingletons.windowInsetsCallback,
            onDismissRequest = { dialogState.value = false  }, // 当用户关闭对话框时，调用的回调
            dragHandle = AiHumanTempleListSingletons.dragHandleCallback,
            properties = ModalBottomSheetProperties()
        ){
            DialogAiHumanTempleLisView(
                dialogState = dialogState,  // 控制对话框显示的状态
                clickCallback = clickCallback  // 点击模板时的回调
            )
        }
    }

    // The same remembered state object is returned on every recomposition, so the caller's handle
    // stays valid and opening the sheet is done by setting its value to true.
    return dialogState
}
