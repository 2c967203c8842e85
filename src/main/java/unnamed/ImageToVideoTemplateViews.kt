/*
 * Builds a full-height bottom-sheet template picker. templateListDialog returns a visibility flag,
 * and while it is true the sheet shows showTemplateListView: a title, a tab row and a horizontal
 * pager over a category tree, with one showTemplateContentView per child category. Each content
 * view loads its category's materials into the shared ImageToVideoViewModel's categoryBeans map,
 * keyed by child id. It reloads the category or appends a page when its integer trigger counters
 * change. Templates are drawn by showTemplateItemView, which parses each material's config JSON;
 * on click it hands the category id, page index and parsed list to the caller's callback. The same
 * MutableState<Boolean> is passed down through every layer, so any of them can close the sheet by
 * setting it false.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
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
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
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
import com.obvinix.ven.model.config.ImageToVideoConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.Translation
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import kotlinx.coroutines.launch

/**
 * Shows one category page: a waiting view while the initial load runs, otherwise the content built
 * by AnimatedTemplateContent. That content receives the three counters and the
 * refresh state so it can request reloads. Results are stored in model.categoryBeans[childId], so
 * they outlive this composable for as long as the view model lives.
 */
@Composable
fun showTemplateContentView(
    dialogState: MutableState<Boolean>,
    childId: String,
    translation: Translation?,
    clickCallback: (templateCategoryId: String, index: Int, list: List<ImageToVideoConfigModel>) -> Unit,
) {
    val context = LocalContext.current
    val model = LocalSwitchStyle.current
    val rlState = LoadingFlagProvider.rememberLoadingState()
    val isShowLoading = remember { mutableStateOf(false) }
    // Scoped to the bound activity, so every page shares one NewMaterialViewModel. With no
    // activity it is null, and refresh and load-more only toggle their loading flags.
    val newsMaterialViewModel: NewMaterialViewModel? =
        ContextUtils.getBindActivity(context)?.let { activity ->
            viewModel(activity)
        }
    // The counters act as triggers: each LaunchedEffect below restarts when its counter's value
    // changes, so bumping one from 0 to 1 starts a new load. The loadMode effect also runs at
    // first composition while the counter is still 0.
    val loadMode = remember { mutableIntStateOf(0) }
    val refreshMode = remember { mutableIntStateOf(0) }
    val loadMoreMode = remember { mutableIntStateOf(0) }

    // isShowLoading switches the outer AnimatedContent to the waiting view until
    // MaterialTreeHelper.loadMaterial returns.
    LaunchedEffect(key1 = loadMode.intValue) {
        isShowLoading.value = true
        model.categoryBeans[childId] = MaterialRepository.loadMaterial(
            childId
        )
        isShowLoading.value = false
    }

    LaunchedEffect(key1 = refreshMode.intValue) {
        // Skips the run at first composition, so a refresh only happens after the counter has been
        // bumped.
        if (refreshMode.intValue == 0) return@LaunchedEffect
        rlState.isLoading = true
        // Requests 20 items with no page argument, so the first-page request relies on the call's
        // own page value.
        val materialBean = newsMaterialViewModel?.loadCategoryDetail(
            id = childId,
            translation = translation,
            pageSize = 20,
        )
        // A null result leaves the cached bean untouched, so a failed refresh keeps the old list
        // on screen.
        materialBean?.let {
            model.categoryBeans[childId] = materialBean
        }
        rlState.isLoading = false
    }

    LaunchedEffect(key1 = loadMoreMode.intValue) {
        if (loadMoreMode.intValue == 0) return@LaunchedEffect
        rlState.isLoadingMore = true
        // The next page number comes from the cached pager. For example, a cached page of 2
        // requests page 3, and with no cached bean or pager the request is for page 1.
        val material = model.categoryBeans[childId]

        val materialBean = newsMaterialViewModel?.loadCategoryDetail(
            id = childId,
            translation = translation,
            page = (material?.pager?.page ?: 0) + 1,
            pageSize = 20
        )
        // A null or empty next page changes nothing; only the loading-more flag is cleared.
        if (materialBean != null && materialBean.list.orEmpty().isNotEmpty()) {
            // The map is read again after the suspending call, so the append builds on whatever is
            // cached when the request returns. If nothing is cached, newDetail is null and the
            // stored bean gets a null list.
            val realMaterial = model.categoryBeans[childId]
            val newDetail = realMaterial?.list?.toMutableList()?.apply {
                addAll(materialBean.list.orEmpty())
            }
            // The new bean takes the fetched page's pager, so the next load-more counts on from
            // it, while the category id is carried over from the cached bean.
            model.categoryBeans[childId] = NewMaterialCategoryBean(
                list = newDetail,
                pager = materialBean.pager,
                productMaterialCategoryId = realMaterial?.productMaterialCategoryId,
            )
        }
        rlState.isLoadingMore = false
    }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        AnimatedContent(
            targetState = isShowLoading.value,
            modifier = Modifier.fillMaxSize()
        ) { animatedState ->
            if (animatedState) {
                DiscoverLoadingPleaseWaitView()
            } else {
                // The inner AnimatedContent animates between an empty and a non-empty list. Both
                // states render the same content view, which reads the list from the model itself.
                val bean = model.categoryBeans[childId]
                AnimatedContent(
                    targetState = bean?.list.isNullOrEmpty(),
                    modifier = Modifier.fillMaxSize()
                ) {
                    AnimatedTemplateContent(
                        model, childId, rlState, loadMode, refreshMode, loadMoreMode, dialogState, clickCallback
                    ).renderContent(this, it)
                }
            }
        }
    }
}

/**
 * Draws one 265dp card for entry currentPage of the category: the thumbnail or a before/after
 * comparison, a HOT or NEW badge, and a bottom strip with the localized name.
 */
@Composable
fun showTemplateItemView(
    dialogState: MutableState<Boolean>,
    category: NewMaterialCategoryBean,
    currentPage: Int,
    clickCallback: (templateCategoryId: String, index: Int, list: List<ImageToVideoConfigModel>) -> Unit
) {
    // Every material is parsed, not just the one shown, because a click hands the whole list to
    // the callback. A missing config, a null parse result or a parse exception each yield a
    // default ImageToVideoConfigModel, so indexes stay aligned with category.list.
    val list = category.list?.map {
        try {
            // Only the first entry of materialConfig.value is read.
            val value = it?.publicProperties?.materialConfig?.value?.firstOrNull().orEmpty()
            GsonHolder.gson.fromJson(value, ImageToVideoConfigModel::class.java)
                ?: ImageToVideoConfigModel()
        } catch (_: Exception) {
            ImageToVideoConfigModel()
        }
    }.orEmpty()

    val modifier = Modifier
        .fillMaxWidth()
        .height(265.dp)
        .clip(RoundedCornerShape(12.dp))
        .border(
            width = 1.dp,
            color = ThemeColors.outlineColor(),
            shape = RoundedCornerShape(12.dp)
        )
        .antiShakeClick {
            notifyCategorySelected(clickCallback, category, currentPage, list, dialogState)
        }

    Box(
        modifier = modifier
    ) {
        // The parsed config and the thumbnail URL use the same index, so they describe the same
        // material. An index past the end gives null data, and no media is drawn.
        val data = list.getOrNull(currentPage)
        val cdnUrl =
            category.list?.getOrNull(currentPage)?.independentProperties?.thumbnailFileId?.data?.cdnUrl.orEmpty()
        // The config's type picks the renderer. CONTRAST pairs the thumbnail URL with the original
        // file's URL, PHOTO and VIDEO show the thumbnail alone, and any other type or null data
        // draws nothing.
        when (data?.type) {
            TemplateMediaType.CONTRAST.value -> {
                val urlLast =
                    category.list?.getOrNull(currentPage)?.publicProperties?.originalFileId?.data?.cdnUrl.orEmpty()
                ContrastAsyncView(
                    originalUrl = cdnUrl,
                    processedUrl = urlLast
                )
            }

            TemplateMediaType.PHOTO.value, TemplateMediaType.VIDEO.value -> {
                // When the config has no mask, a fixed fallback mask string is passed.
                MaskLoadImageView(
                    url = cdnUrl,
                    mask = data?.mask ?: "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL"
                )
            }
        }

        // The HOT badge needs is_hot true and is_new exactly false, so a null is_new hides it.
        // Because NEW checks only is_new, the two badges never overlap at this corner.
        if (data?.is_hot == true && data.is_new == false) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 8.dp, top = 8.dp)
                    .wrapContentSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFFFF685D),
                                Color(0xFFFFE667)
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
                    text = stringResource(R.string.hot_mytext),
                    modifier = Modifier.padding(
                        start = 2.dp,
                        top = 2.dp,
                        end = 5.dp,
                        bottom = 2.dp
                    ),
                    style = AppTypography.defaultTextStyle,
                    color = ThemeColors.contrastColor(),
                    fontSize = 9.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.W700,
                )
            }
        }

        // Same corner and shape as the HOT badge, shown whenever is_new is true, whatever is_hot
        // is.
        if (data?.is_new == true) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 8.dp, top = 8.dp)
                    .wrapContentSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFFFFFB20),
                                Color(0xFF6FFF3F)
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
                    text = stringResource(R.string.newtext),
                    modifier = Modifier.padding(start = 4.dp, top = 2.dp, end = 3.dp, bottom = 2.dp),
                    style = AppTypography.defaultTextStyle,
                    color = ThemeColors.contrastColor(),
                    fontSize = 9.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.W700
                )
            }
        }

        // The 34dp strip is pinned to the card's bottom edge, with the gradient drawn behind the
        // centered name.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(34.dp)
                .align(Alignment.BottomCenter)
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawGradientBackground(this)
            }
            Text(
                text = category.list?.get(currentPage)?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
                    .orEmpty(),
                modifier = Modifier.align(Alignment.Center),
                color = ThemeColors.textColor(),
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Reports the selection first and then closes the sheet, so the caller receives the choice before
 * the flag changes. A missing category id becomes an empty string.
 */
private fun notifyCategorySelected(
    clickCallback: (templateCategoryId: String, index: Int, list: List<ImageToVideoConfigModel>) -> Unit,
    bean: NewMaterialCategoryBean,
    currentPage: Int,
    list: List<ImageToVideoConfigModel>,
    state: MutableState<Boolean>
) {
    clickCallback.invoke(
        bean.productMaterialCategoryId.orEmpty(),
        currentPage,
        list
    )
    state.value = false
}

/**
 * The gradient starts at 20% of the height. On the 34dp strip, the top 6.8dp stays the surface
 * color and then fades to the contrast color at the bottom.
 */
private fun drawGradientBackground(scope: DrawScope) {
    scope.drawRect(
        brush = Brush.verticalGradient(
            colors = listOf(ThemeColors.surfaceColor(), ThemeColors.contrastColor()),
            startY = scope.size.height * 0.2f,
            endY = scope.size.height
        )
    )
}

/**
 * Builds the sheet body. The category tree is fetched once, and pageIndex keeps the title, the tab
 * row and the pager in step.
 */
@Composable
fun showTemplateListView(
    dialogState: MutableState<Boolean>,
    clickCallback: (templateCategoryId: String, index: Int, list: List<ImageToVideoConfigModel>) -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val model = LocalSwitchStyle.current

    // The tree is read once inside remember, so later changes to it are not seen while this view
    // stays composed.
    val list = remember { mutableStateOf(MaterialRepository.getTreeById("68d10be355fbb91ab53686a3")) }
    // Opens on the entry whose id equals model.selectedId; when none matches, indexOfFirst gives
    // -1 and the pager starts at 0. For example, a match on the third entry opens page 2.
    val pageIndex = remember {
        val pageIndex = list.value.indexOfFirst { it?.id == model.selectedId }
        mutableIntStateOf(if (pageIndex < 0) 0 else pageIndex)
    }

    // pageCount is a lambda, so the pager follows the current size of the list.
    val scrollState = rememberPagerState(
        initialPage = pageIndex.intValue,
        initialPageOffsetFraction = 0f,
        pageCount = { list.value.size }
    )

    // 使用LaunchedEffect监听当前页面索引的变化
    LaunchedEffect(scrollState.currentPage) {
        // Swiping updates pageIndex, which in turn moves the selected tab and changes the title.
        pageIndex.intValue = scrollState.currentPage
    }

    // The 150dp top padding leaves a gap inside the sheet above the dark panel.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 150.dp)
            .background(
                color = Color(0xFF161619),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, 0.dp, 0.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
        ) {
            // getOrNull keeps the title blank, rather than failing, when the list is empty.
            Text(
                text = list.value.getOrNull(pageIndex.intValue)?.translation?.lang?.getTransByLanguage()
                    .orEmpty(),
                modifier = Modifier.align(Alignment.Center),
                color = ThemeColors.textColor(),
                fontSize = 16.sp
            )
            // Clearing the shared flag removes the ModalBottomSheet in templateListDialog from
            // composition.
            Image(
                painterResource(R.drawable.svg_export_btn),
                "",
                modifier = Modifier
                    .padding(end = 12.dp)
                    .align(Alignment.CenterEnd)
                    .antiShakeClick {
                        dialogState.value = false
                    }
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        ScrollableTabRow(
            selectedTabIndex = pageIndex.intValue,
            containerColor = ThemeColors.surfaceColor(),
            edgePadding = 12.dp,
            indicator = {}, //清空默认指示器
            divider = {}
        ) {
            list.value.forEachIndexed { index, treeListDetail ->
                Tab(
                    selected = pageIndex.intValue == index,
                    text = {
                        Text(
                            text = treeListDetail?.translation?.lang?.getTransByLanguage()
                                .orEmpty(),
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
                        )
                    },
                    selectedContentColor = Color.Black,
                    unselectedContentColor = Color.White,
                    onClick = {
                        coroutineScope.launch {
                            // A tab click moves the pager only when the list holds that entry.
                            // pageIndex is set once scrollToPage has finished.
                            if (list.value.getOrNull(index) != null) {
                                scrollState.scrollToPage(index)
                                pageIndex.intValue = index
                            }
                        }
                    }
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // beyondViewportPageCount = 2 keeps up to two pages on each side composed, so their
        // content views start loading before they are swiped into view. A missing entry id becomes
        // an empty childId.
        HorizontalPager(
            state = scrollState,
            beyondViewportPageCount = 2
        ) { page ->
            showTemplateContentView(
                dialogState = dialogState,
                childId = list.value.getOrNull(page)?.id.orEmpty(),
                translation = list.value.getOrNull(page)?.translation,
                clickCallback = clickCallback
            )
        }
    }
}

/**
 * Returns the flag that controls visibility; the caller sets it true to open the sheet. The sheet
 * exists only while the flag is true. Dismissing by gesture, the close button and choosing a
 * template each set it false.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun templateListDialog(
    clickCallback: (templateCategoryId: String, index: Int, list: List<ImageToVideoConfigModel>) -> Unit,
): MutableState<Boolean> {
    // skipPartiallyExpanded opens the sheet straight to full height, and confirmValueChange
    // accepts every state change.
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { sheetValue ->
            true
        }
    )

    val state = remember { mutableStateOf(false) }
    // Because the sheet is composed inside this condition, a false value drops it, together with
    // its pager and loaders, from composition.
    if (state.value) {
        // There is no drag handle, and the content insets are zero, so the content's own top
        // padding decides the spacing.
        ModalBottomSheet(
            onDismissRequest = {
                state.value = false
            },
            sheetState = bottomSheetState,
            shape = RoundedCornerShape(
                topStart = 12.dp,
                topEnd = 12.dp
            ),
            containerColor = ThemeColors.surfaceColor(),
            dragHandle = {},
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
            properties = ModalBottomSheetProperties(),
        ) {
            showTemplateListView(
                dialogState = state,
                clickCallback
            )
        }
    }
    return state
}

/** The card and the tab-index steps under the object name the template grids and tab rows call. */
object ImageToVideoTemplateViews {
    @Composable
    fun showTemplateItemView(
        dialogState: MutableState<Boolean>,
        category: NewMaterialCategoryBean,
        currentPage: Int,
        clickCallback: (templateCategoryId: String, index: Int, list: List<ImageToVideoConfigModel>) -> Unit
    ) = unnamed.showTemplateItemView(dialogState, category, currentPage, clickCallback)

    fun getCurrentPageIndex(state: MutableIntState): Int = state.intValue

    fun updatePageIndex(state: MutableIntState, index: Int) {
        state.intValue = index
    }
}
