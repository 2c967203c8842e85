/*
 * Shows a full-height bottom sheet for picking a template, with one page for each category.
 * nanoTempleListDialog owns a Boolean visibility state and composes the sheet only while that
 * state is true. Inside the sheet, DialogNanoTempleLisView shows a title, a tab row and a
 * horizontal pager, which share a page index. Each page, DialogNanoNewTemplateContentView, stores
 * its category's items in the shared LocalConfig map under the category id. Three integer signals
 * drive the loads. The close button, a dismiss and an item click all hide the sheet by setting the
 * same state to false.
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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
import com.obvinix.ven.model.config.NanoBananaConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.Translation
import com.obvinix.ven.model.newMaterial.TreeListDetail
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel

/**
 * Shows one category page and keeps categoryMap[childId] filled. Incrementing refreshSignal
 * reloads the page, loadPrevSignal loads it again without a page number, and loadNextSignal
 * appends the next page. The list view receives these signals and can bump them.
 */
@Composable
fun DialogNanoNewTemplateContentView(dialogState: MutableState<Boolean>,childId: String, translation: Translation?, clickCallback: (productMaterialCategoryId: String, listIndex: Int, configModels: List<NanoBananaConfigModel>) -> Unit) {
    val context = LocalContext.current
    val categoryIdMateiralMap = MediaPickerLocals.localConfig.current
    val loadingState = LoadingFlagProvider.rememberLoadingState()
    val isDataloadingState = remember { mutableStateOf(false) }
    // Passes the base activity as the ViewModelStoreOwner, so every page shares one
    // NewMaterialViewModel. If no base activity is found this is null, and the previous and next
    // loads then do nothing.
    val newMoudel =  ContextUtils.findBaseActivity(context)?.let {
        viewModel<NewMaterialViewModel>(
            it
        )
    }
    // Each signal starts at 0. Incrementing one changes the key of its LaunchedEffect, which
    // cancels that effect and starts it again.
    val refreshSignal = remember { mutableIntStateOf(0) }
    val loadPrevSignal = remember { mutableIntStateOf(0) }
    val loadNextSignal = remember { mutableIntStateOf(0) }
    // Runs on first composition and on every refresh. While createCategory runs, the flag switches
    // the content to the loading view, and the result replaces the whole map entry.
    LaunchedEffect(refreshSignal.intValue) {
        isDataloadingState.value = true
        categoryIdMateiralMap.categoryMap[childId] = MaterialRepository.createCategory(childId)
        isDataloadingState.value = false
    }

    LaunchedEffect(loadPrevSignal.intValue) {
        // Key 0 is the initial composition, so no load happens until the signal is first
        // incremented.
        if(loadPrevSignal.intValue == 0){
            return@LaunchedEffect
        }
        loadingState.setRefreshing(true)
        // Requests 20 items with no page number and replaces the stored entry, so any pages
        // appended earlier are dropped.
        newMoudel?.loadCategoryDetail(childId,translation,pageSize = 20)?.let {
            categoryIdMateiralMap.categoryMap[childId] = it
        }
        loadingState.setRefreshing(false)
    }

    LaunchedEffect(loadNextSignal.intValue) {
        if(loadNextSignal.intValue == 0){
            return@LaunchedEffect
        }
        loadingState.setLoadingMore(true)
        // Asks for the stored pager page plus one, or 1 when there is no entry or pager. For
        // example, a stored page of 3 requests page 4.
        val page = categoryIdMateiralMap.categoryMap[childId]?.pager?.page?.plus(1) ?:1
        newMoudel?.loadCategoryDetail(childId,translation,page ,20)?.let {
            // An empty result leaves the entry and its pager unchanged, so the next increment asks
            // for the same page again.
            if(it.list.isNullOrEmpty()){
            }else{
                // Appends the new items to the old ones, keeps the old category id and stores the
                // new pager, so the next increment moves on one more page.
                val oldList = categoryIdMateiralMap.categoryMap[childId]
                val newList = oldList?.list?.toMutableList()?.apply { addAll(it.list ?: emptyList()) }
                categoryIdMateiralMap.categoryMap[childId] =
                    NewMaterialCategoryBean(newList, it.pager ,oldList?.productMaterialCategoryId)
            }
        }
        loadingState.setLoadingMore(false)
    }



    Box(modifier = Modifier.fillMaxSize()) {
        // The outer switch shows the loading view during a refresh. The inner switch passes
        // getView true when the category has no items and false when it has some.
        AnimatedContent(isDataloadingState.value,  modifier = Modifier.fillMaxSize()) {  targetState->
            if(targetState){
                DiscoverLoadingPleaseWaitView()
            }else {
                val percentPlayBeans = categoryIdMateiralMap.categoryMap[childId]?.list
                AnimatedContent(
                    targetState = percentPlayBeans.isNullOrEmpty(), modifier = Modifier.fillMaxSize()
                ) { target ->

                    showCategoryTemplateView(
                        categoryIdMateiralMap,childId,loadingState,refreshSignal,loadPrevSignal,loadNextSignal,dialogState
                    ).getView(
                        target,
                        clickCallback
                    )
                }
            }
        }
    }
}


/**
 * Body of the sheet: a title for the current category, a row of category tabs and a pager with one
 * DialogNanoNewTemplateContentView per category.
 */
@Composable
fun DialogNanoTempleLisView(dialogState: MutableState<Boolean>,clickCallback: (productMaterialCategoryId: String, listIndex: Int, configModels: List<NanoBananaConfigModel>) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val categoryIdMateiralMap = MediaPickerLocals.localConfig.current
    // The category list is read once from the repository for a fixed tree id and kept for as long
    // as this view stays composed.
    val dataList = remember {  mutableStateOf(MaterialRepository.getTreeDetails("68ee0d19e0b4f1dc54279c73"))  }
    // Opens on the category whose id matches the shared categoryId. indexOfFirst returns -1 when
    // none matches, and coerceAtLeast turns that into page 0.
    val pageIndex = remember { mutableIntStateOf( dataList.value.indexOfFirst { it ?.id == categoryIdMateiralMap.categoryId }.coerceAtLeast(0) )}
    // pageCount reads the state on each call, so the count follows dataList.value.
    val pagerState = rememberPagerState(pageIndex.getPageIndex(), pageCount = {
        dataList.getListSize()
    })
    // Copies the pager's current page into pageIndex, which the title and the selected tab read.
    LaunchedEffect(pagerState.currentPage) {
        pageIndex.setPageIndex(pagerState.currentPage)
    }
    // The 150dp top padding leaves the top of the screen uncovered above the rounded panel.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 150.dp)
            .background(
                color = Color(0xFF161619),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box (modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)){
            // Translated name of the current category. It is empty when the index is out of range
            // or the translation is missing.
            Text(
                text = (dataList.value.getOrNull(pageIndex.getPageIndex())?.translation?.lang?.getTransByLanguage()?:""),
                modifier = Modifier.align(Alignment.Center),
                color = ThemeColors.textColor(),
                fontSize = 16.sp
            )
            // Close button; it hides the sheet without calling clickCallback.
            Image(
                painter = painterResource(DrawableRes.svg_export_btn),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 12.dp)
                    .align(
                        Alignment.CenterEnd
                    ).antiShakeClick{dialogState.clearDialogVisible() }
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // indicator and divider are empty lambdas, so the row draws neither.
        ScrollableTabRow(
            selectedTabIndex = pageIndex.getPageIndex(),
            containerColor = ThemeColors.backgroundColor(),
            edgePadding = 12.dp,
            indicator = {},
            divider = {}
        ) {
            showTabRowContentView(dataList, scope, pagerState, context, pageIndex).setTabRow()
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Composes two extra pages on each side of the visible one, so their first-load effects
        // start before the user swipes to them. A page index with no category gets an empty id.
        HorizontalPager(
            state = pagerState, modifier = Modifier,
            beyondViewportPageCount = 2
        ) { page ->
            DialogNanoNewTemplateContentView(dialogState,dataList.value.getOrNull(page)?.id ?: "",dataList.value.getOrNull(page)?.translation,clickCallback)
        }
    }

}


fun MutableIntState.setPageIndex(value: Int) {
    this.intValue = value
}

fun MutableState<List<TreeListDetail?>>.getListSize(): Int {
    return this.value.size
}

/**
 * Every close path calls this. Once the value is false, nanoTempleListDialog stops composing the
 * sheet.
 */
fun MutableState<Boolean>.clearDialogVisible() {
    run {
        this.value = false
    }
}

fun MutableIntState.getPageIndex(): Int {
    return this.intValue
}

/**
 * Shows the tile for item index of category. configModels is rebuilt on every recomposition by
 * parsing each item's first materialConfig string with Gson. A null result or a parse exception
 * gives a default model, so the list stays as long as category.list and its indices match the
 * items.
 */
@Composable
fun NanoTemplateItemView(
    dialogState: MutableState<Boolean>,
    category: NewMaterialCategoryBean,
    index: Int,
    clickCallback: (productMaterialCategoryId: String, listIndex: Int, configModels: List<NanoBananaConfigModel>) -> Unit
) {
    val configModels: List<NanoBananaConfigModel> = category.list?.map { v ->
        try {
            val gson = GsonProvider.gson
            gson.fromJson(v?.publicProperties?.materialConfig?.value?.firstOrNull()?:"", NanoBananaConfigModel::class.java) ?: NanoBananaConfigModel()
        } catch (e: Exception) {
            NanoBananaConfigModel()
        }
    } ?: emptyList()
    // Remembered per input set. The click calls clickCallback with the category id (empty if
    // null), the index and all parsed configs, and then hides the sheet.
    val itemClick = remember(clickCallback, category, index, configModels, dialogState) {
        {
            clickCallback(category.productMaterialCategoryId?:"",index,configModels)
            dialogState.clearDialogVisible()
        }
    }
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(265.dp)
        .clip(RoundedCornerShape(12.dp))
        .border(1.dp, color = ThemeColors.borderColor(), shape = RoundedCornerShape(12.dp))
        .antiShakeClick(onClick = itemClick) ){
        // The item's config type picks how the media is drawn. Any other type, or a null type when
        // index has no config, draws no media, only the badges and the caption.
        when(configModels.getOrNull(index)?.type) {
            TemplateMediaType.PHOTO.value,TemplateMediaType.VIDEO.value -> {
                val thumbnailUrl = category.list?.get(index)?.independentProperties?.thumbnailFileId?.data?.cdnUrl ?:""
                // Uses the config's mask, or a fixed mask string when the config has none.
                val content = configModels.getOrNull(index)?.mask?:"UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL"
                MaskLoadImageView(thumbnailUrl,content)
            }
            // Passes the item's thumbnail URL and its original file URL; each falls back to an
            // empty string.
            TemplateMediaType.CONTRAST.value -> {
                val url1 = category.list?.get(index)?.independentProperties?.thumbnailFileId?.data?.cdnUrl ?:""
                val url2 = category.list?.get(index)?.publicProperties?.originalFileId?.data?.cdnUrl ?:""
                ContrastAsyncView(url1,url2)
            }
        }

        // The hot badge needs is_new to be exactly false, so a null is_new hides it too. Both
        // badges sit at the same top-start spot, and the condition keeps them from being drawn
        // together, with new winning.
        if(configModels.getOrNull(index)?.is_hot == true && configModels.getOrNull(index)?.is_new == false) {
            Box(
                modifier = Modifier
                    .align(
                        Alignment.TopStart
                    )
                    .padding(start = 8.dp, top = 8.dp)
                    .wrapContentSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0xFFFF685D), Color(0xFFFFE667)
                            )
                        ), shape = RoundedCornerShape(
                            topStart = 6.dp, topEnd = 10.dp, bottomEnd = 10.dp
                        )
                    )

            ) {
                Text(
                    text = stringResource(Res.string.hot_mytext),
                    modifier = Modifier.padding(start = 2.dp, top = 2.dp, end = 5.dp, bottom = 2.dp),
                    color = ThemeColors.accentColor(),
                    fontSize = 9.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.Bold,
                    style = VenAppTheme.defaultTextStyle
                )
            }
        }

        if(configModels.getOrNull(index)?.is_new == true) {
            Box(
                modifier = Modifier
                    .align(
                        Alignment.TopStart
                    )
                    .padding(start = 8.dp, top = 8.dp)
                    .wrapContentSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0xFFFFFB20), Color(0xFF6FFF3F)
                            )
                        ), shape = RoundedCornerShape(
                            topStart = 6.dp, topEnd = 10.dp, bottomEnd = 10.dp
                        )
                    )

            ) {
                Text(
                    text = stringResource(Res.string.newtext),
                    modifier = Modifier.padding(start = 4.dp, top = 2.dp, end = 3.dp, bottom = 2.dp),
                    color = ThemeColors.accentColor(),
                    fontSize = 9.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.Bold,
                    style = VenAppTheme.defaultTextStyle
                )
            }
        }

        // Caption strip, 34dp high, along the bottom edge, with the item's translated name
        // centered over a gradient.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(34.dp)
                .align(
                    Alignment.BottomCenter
                )
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {

                // The gradient starts at 20% of the strip height. At 34dp that is 6.8dp, and above
                // it the start color is drawn solid.
                drawRect(
                    Brush.verticalGradient(
                        listOf(ThemeColors.backgroundColor(), ThemeColors.accentColor()),
                        startY = size.height * 0.2f,
                        endY = size.height
                    )
                )
            }
            Text(
                text = category.list?.get(index)?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()?:"",
                modifier = Modifier.align(
                    Alignment.Center
                ),
                color = ThemeColors.textColor(),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}


/**
 * Returns the visibility state; the caller sets it to true to open the sheet.
 * skipPartiallyExpanded makes the sheet open fully, and confirmValueChange accepts every change,
 * so the user can swipe it away. onDismissRequest then clears the state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun nanoTempleListDialog(clickCallback: (productMaterialCategoryId: String, listIndex: Int, configModels: List<NanoBananaConfigModel>) -> Unit):MutableState<Boolean> {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true,confirmValueChange  = {
        true
    })
    val dialogState = remember { mutableStateOf(false) }
    // The sheet is in the composition only while the state is true, and setting it to false
    // removes it.
    if(dialogState.value) {
        // No drag handle and zero window insets, so the content lays out edge to edge inside the
        // sheet.
        ModalBottomSheet(
            onDismissRequest = {
                dialogState.clearDialogVisible()
            },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            containerColor = ThemeColors.backgroundColor(),
            dragHandle = {},
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
            properties = ModalBottomSheetProperties()
        )  {
            DialogNanoTempleLisView(dialogState,clickCallback)
        }
    }
    return dialogState
}
