/*
 * Renders a two-column staggered grid of template cards for one child category, keyed by childId,
 * and switches between loading, retry, pull-to-refresh and load-more states. The category data
 * lives only in the map returned by twoLevelTemplateViewModel.getTwoLevelData(). Three
 * LaunchedEffect blocks are each keyed on an integer counter, so bumping a counter from a UI
 * callback restarts that effect. The effect then reads or fetches the data and writes the result
 * back into the map, which the grid reads again. Each card is drawn by NanoBananaTemplateItemView,
 * which parses a JSON config from the item to pick the preview view and badges, then hands taps to
 * launchTempPreview or onUseTemplateClick.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeUtils.singleClickable
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.config.TemplateMediaType
import com.obvinix.ven.model.config.NanoBananaConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.Translation
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.nanoBanana.NanoBananaActivity
import com.obvinix.ven.ui.tempPreview.TempPreviewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Nano模板
 *
 * @param childId
 * @param translation
 */
@Composable
fun NanoBananaTemplateContentView(childId: String, translation: Translation?) {

    val context = LocalContext.current
    // Every effect below writes its result into this view model's map under childId, and the whole
    // UI reads back from that map instead of keeping a local copy, so the map entry is the single
    // source for this grid.
    val templateViewModel = AppCompositionLocal.twoLevelTemplateViewModel.current
    val refreshState = LoadingFlagProvider.rememberLoadingState()

    // Starts as true so the first frame shows the waiting view until the stored category has been
    // read into the map.
    var isLoading by remember { mutableStateOf(true) }
    val activity = ContextUtils.getBaseActivity(context)
    // The NewMaterialViewModel is scoped to the base activity rather than to this composable, so
    // it is shared with anything else using that activity as owner. When no base activity is found
    // it stays null; both fetch effects then get null and only toggle their indicators.
    val newMaterialViewModel: NewMaterialViewModel? = if (activity != null) {
        viewModel<NewMaterialViewModel>(viewModelStoreOwner = activity)
    } else {
        null
    }

    //更新的时候去调用接口
    val launchedUpdateDetailFlag = remember { mutableIntStateOf(0) }

    // 下拉刷新
    val pullLoadingMoreFlag = remember { mutableIntStateOf(0) }

    // 加载更多
    val loadMoreFlag = remember { mutableIntStateOf(0) }


    // 读取已保存的分类数据
    LaunchedEffect(launchedUpdateDetailFlag.intValue) {
        isLoading = true
        // Reads the saved category for childId from MaterialCategoryStore and makes no network
        // call. Because this effect is keyed on the retry counter, the error view's retry button
        // only re-reads the store.
        templateViewModel.getTwoLevelData()[childId] = MaterialRepository.getCategory(childId)
        isLoading = false
    }


    // 下拉刷新
    LaunchedEffect(pullLoadingMoreFlag.intValue) {
        // All three counters start at 0, so this effect's first run at composition returns at
        // once; only a refreshCallback bump to 1 or more triggers a fetch.
        if (pullLoadingMoreFlag.intValue == 0) return@LaunchedEffect
        refreshState.setRefreshing(true)
        // No page number is passed, so pull-to-refresh asks for a fresh page of 20. The result
        // replaces the whole entry, which drops any pages that load-more appended earlier.
        val materialDetail =
            newMaterialViewModel?.loadCategoryDetail(
                childId,
                translation,
                pageSize = 20
            )
        // 更新数据
        materialDetail?.let {
            // Only a non-null result replaces the entry; on null the previous data stays shown and
            // the refresh indicator is still cleared below.
            templateViewModel.getTwoLevelData()[childId] = materialDetail
        }
        refreshState.setRefreshing(false)
    }


    // 上拉加载更多
    LaunchedEffect(loadMoreFlag.intValue) {
        // Same zero guard as the refresh effect, so only a footCallback bump starts a load.
        if (loadMoreFlag.intValue == 0) return@LaunchedEffect
        // 展示上拉加载更多的状态
        refreshState.setLoadingMore(true)
        // Asks for the page after the one stored in the pager. For example, a stored page 2
        // requests page 3, and with no pager stored it requests page 1.
        val materialDetail =
            newMaterialViewModel?.loadCategoryDetail(
                childId,
                translation,
                (templateViewModel.getTwoLevelData()[childId]?.pager?.page ?: 0) + 1,
                20
            )

        materialDetail?.let {
            // 把新加入的数据合出来
            val newList = materialDetail.list ?: emptyList()
            // An empty page changes nothing, including the stored pager. The next load-more
            // therefore asks for the same page number again.
            if (newList.isNotEmpty()) {
                // Builds a mutable copy of the stored list with the new items appended. The new
                // bean combines that copy, the freshly fetched pager and the previously stored
                // category id, so the stored bean object itself is left unchanged and is replaced
                // as a whole.
                val newDataList = templateViewModel.getTwoLevelData()[childId]?.list?.toMutableList()
                    ?.apply { addAll(newList) }
                val newCategoryDetail = NewMaterialCategoryBean(
                    newDataList,
                    materialDetail.pager,
                    templateViewModel.getTwoLevelData()[childId]?.productMaterialCategoryId
                )
                // 更新数据
                templateViewModel.getTwoLevelData()[childId] = newCategoryDetail
            }

        }
        // Cleared after every attempt, whether or not any data arrived.
        refreshState.setLoadingMore(false)
    }

    // The bottom padding comes from a pixel value held in the view model's state and is converted
    // to dp here, so the grid stays clear of whatever that value reserves.
    Box(
        modifier = Modifier.fillMaxSize()
            .padding(bottom = GsonProvider.pxToDp(templateViewModel.getBottomPaddingState().intValue).dp)
    ) {

        AnimatedContent(
            modifier = Modifier.fillMaxSize(),
            targetState = isLoading
        ) { showWaitLoading ->

            if (showWaitLoading) {
                DiscoverLoadingPleaseWaitView()
            } else {

                // A missing entry, a null list and an empty list all count as the error case, so a
                // category with no items also shows the retry view rather than an empty grid.
                AnimatedContent(
                    modifier = Modifier.fillMaxSize(),
                    targetState = templateViewModel.getTwoLevelData()[childId]?.list == null || templateViewModel.getTwoLevelData()[childId]?.list?.isEmpty() == true,
                ) { shouldShowNetError ->
                    if (shouldShowNetError) {
                        // 加载出错
                        CommonNetErrorRetryView {
                            launchedUpdateDetailFlag.intValue = launchedUpdateDetailFlag.intValue + 1
                        }
                    } else {
                        val totalDataCount =
                            templateViewModel.getTwoLevelData()[childId]?.pager?.total ?: 0

                        val currentPageNum =
                            templateViewModel.getTwoLevelData()[childId]?.pager?.page ?: 1

                        val pageSize = templateViewModel.getTwoLevelData()[childId]?.pager?.pageSize ?: 1

                        // For example, total 45 on page 2 of size 20 gives 45 > 40, so more data
                        // is expected; on page 3, 45 > 60 is false. With no pager the defaults
                        // give total 0, so the result is false.
                        val hasMoreData = totalDataCount > (currentPageNum * pageSize)

                        // The refresh and load-more callbacks only bump the counters; the fetching
                        // itself happens in the effects above. loadingNoMoreDataToShow receives
                        // hasMoreData as it is computed here.
                        TabRowLayout(
                            refreshState,
                            onRefresh = {
                                pullLoadingMoreFlag.intValue = pullLoadingMoreFlag.intValue + 1
                            },
                            onLoadMore = {
                                loadMoreFlag.intValue = loadMoreFlag.intValue + 1
                            },
                            enableRefresh = true,
                            hasMore = hasMoreData,
                            refreshHeader = NanoBananaTemplateComposables.getRefreshLambda(),
                            loadMoreFooter = NanoBananaTemplateComposables.getBoxLambda()
                        ) {
                            LazyVerticalStaggeredGrid(
                                columns = StaggeredGridCells.Fixed(2),
                                contentPadding = PaddingValues(horizontal = 12.dp),
                                verticalItemSpacing = 12.dp,
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                            ) {
                                templateViewModel.getTwoLevelData()[childId]?.let { bean ->
                                    bean.list?.let {
                                        // Each item key is its index turned into a string. Keys
                                        // stay unique as pages are appended, but they follow the
                                        // position in the list rather than the item itself.
                                        items(
                                            it.size, key = {
                                                it.toString()
                                            }
                                        ) { index ->
                                            NanoBananaTemplateItemView(bean, index)
                                        }
                                    }
                                }

                                // The footer test below is the negation of hasMoreData, recomputed
                                // with the same defaults. The end footer therefore spans both
                                // columns exactly when no further page is expected, for example
                                // total 45 on page 3 of size 20.
                                val gridTotalCount =
                                    templateViewModel.getTwoLevelData()[childId]?.pager?.total ?: 0
                                val gridPageNum =
                                    templateViewModel.getTwoLevelData()[childId]?.pager?.page ?: 1
                                val gridPageSize =
                                    templateViewModel.getTwoLevelData()[childId]?.pager?.pageSize ?: 1

                                // 没有更多数据时展示底部
                                if (gridTotalCount <= gridPageNum * gridPageSize) {
                                    item(
                                        span = StaggeredGridItemSpan.FullLine,
                                        content = NanoBananaTemplateComposables.getFooterLambda()
                                    )
                                }
                            }
                        }
                    }

                }
            }
        }
    }


}


/**
 * NanoBanana的模板详情单个item条目
 *
 * @param category
 * @param index
 */
@Composable
fun NanoBananaTemplateItemView(category: NewMaterialCategoryBean, index: Int) {

    // The preview launch runs in this scope, which is tied to the card's composition, so a launch
    // still pending when the card leaves composition is cancelled.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Parses the item's first materialConfig string into NanoBananaConfigModel. A missing string
    // becomes an empty string, for which Gson returns null, and that null falls back to a default
    // model. Any parse exception also yields the default model, so the card always has a config to
    // read.
    val nanoBananaModel = try {
        GsonProvider.getGson().fromJson(
            category.list?.get(index)?.publicProperties?.materialConfig?.value?.firstOrNull() ?: "",
            NanoBananaConfigModel::class.java
        )
            ?: NanoBananaConfigModel()
    } catch (e: Exception) {
        NanoBananaConfigModel()
    }


    // The card has a fixed height of 305dp: a 265dp tappable preview area above a 40dp
    // use-template button, clipped and bordered with the same 12dp corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(305.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, ThemeColors.itemBorder, RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        val openPreviewPage = {
            launchTempPreview(coroutineScope, context, category, index)
        }

        Box(
            modifier = Modifier.fillMaxWidth()
                .height(265.dp)
                .singleClickable {
                    openPreviewPage()
                })
        {

            // The config type chooses the preview. Contrast shows the item thumbnail against the
            // original file, while photo and video show the thumbnail with a mask string. Any
            // other type draws no preview, but the badges and the name bar below still appear.
            when (nanoBananaModel.type) {
                TemplateMediaType.CONTRAST.value -> {
                    val cdnUrl = category.list?.get(index)?.independentProperties?.thumbnailFileId?.data?.cdnUrl
                        ?: ""
                    val originalCdnUrl = category.list?.get(index)?.publicProperties?.originalFileId?.data?.cdnUrl ?: ""
                    ContrastAsyncView(cdnUrl, originalCdnUrl)
                }

                TemplateMediaType.PHOTO.value, TemplateMediaType.VIDEO.value -> {
                    val cdnUrl = category.list?.get(index)?.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: ""
                    // A fixed mask string is used when the config has none.
                    val maskString =
                        nanoBananaModel.mask ?: "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL"
                    MaskLoadImageView(cdnUrl, maskString)
                }
            }

            // 是否热门标识
            if (nanoBananaModel.is_hot == true && nanoBananaModel.is_new == false) {
                // 热门标识
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 8.dp, top = 8.dp)
                        .wrapContentSize()
                        .background(
                            brush = Brush.horizontalGradient(listOf(Color(0xFFFF685D), Color(0xFFFFE667))),
                            shape = RoundedCornerShape(topStart = 6.dp, topEnd = 10.dp, bottomStart = 0.dp, bottomEnd = 10.dp)
                        ),
                ) {
                    // Shown only when is_hot is true and is_new is exactly false. The new badge
                    // below takes the same top-start spot with the same padding, so the two never
                    // overlap.
                    Text(
                        text = stringResource(R.string.hot_mytext),
                        modifier = Modifier
                            .padding(start = 2.dp, end = 5.dp, top = 2.dp, bottom = 2.dp),
                        style = VenAppTheme.defaultTextStyle,
                        fontSize = 9.sp,
                        color = ThemeColors.textPrimary,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Italic,
                    )
                }
            }

            // 是否新模版标识
            if (nanoBananaModel.is_new) {
                // 新模版标识
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 8.dp, top = 8.dp)
                        .wrapContentSize()
                        .background(
                            brush = Brush.horizontalGradient(listOf(Color(0xFFFFFB20), Color(0xFF6FFF3F))),
                            shape = RoundedCornerShape(topStart = 6.dp, topEnd = 10.dp, bottomStart = 0.dp, bottomEnd = 10.dp)
                        ),
                ) {
                    Text(
                        text = stringResource(R.string.newtext),
                        modifier = Modifier
                            .padding(start = 4.dp, end = 3.dp, top = 2.dp, bottom = 2.dp),
                        style = VenAppTheme.defaultTextStyle,
                        fontSize = 9.sp,
                        color = ThemeColors.textPrimary,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Italic,
                    )
                }
            }

            // 是否视频类型
            if (nanoBananaModel.type == TemplateMediaType.VIDEO.value) {
                // Only the video type gets this icon, placed in the top-end corner opposite the
                // badges.
                Image(
                    painter = painterResource(id = R.drawable.svg_icon_temp_preview),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp, end = 8.dp)
                )
            }

            // 显示当前语言的名称
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(34.dp)
                    .align(Alignment.BottomCenter),
            ) {
                // Fills the 34dp bar with a vertical gradient that runs from 20% of its height
                // down to the bottom. The strip above that 20% mark is filled with the start
                // colour, and the name text is then drawn on top.
                Canvas(modifier = Modifier.fillMaxSize()) {

                    drawRect(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                ThemeColors.gradientStart,
                                ThemeColors.textPrimary
                            ),
                            startY = size.height * 0.2f,
                            endY = size.height
                        )
                    )
                }
                // The localized name comes from getTransByLanguage on the item's language data and
                // becomes an empty string when any link in the chain is missing.
                val content = (category.list?.get(index)?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()) ?: ""
                Text(
                    text = content,
                    color = ThemeColors.textSecondary,
                    fontSize = 12.sp,
                    modifier = Modifier.align(Alignment.Center),
                    overflow = TextOverflow.Ellipsis,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        Box(
            modifier = Modifier.fillMaxWidth()
                .singleClickable {
                    // The parsed config is passed along so that onUseTemplateClick can forward its
                    // image_count and log its name.
                    onUseTemplateClick(context, category, index, nanoBananaModel)
                }
                .height(40.dp)
                .background(ThemeColors.buttonBackground)
        ) {

            Text(
                text = stringResource(R.string.use_template),
                color = ThemeColors.textPrimary,
                fontSize = 12.sp,
                modifier = Modifier.align(Alignment.Center),
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * 跳转到TempPreviewActivity
 *
 * @param coroutineScope
 * @param context
 * @param bean
 * @param index
 */
private fun launchTempPreview(coroutineScope: CoroutineScope, context: Context, bean: NewMaterialCategoryBean, index: Int) {
    // Starting the preview and logging both run inside a coroutine on
    // CoroutineLauncher.dispatcher(), so they happen after the click handler has returned.
    coroutineScope.launch(CoroutineLauncher.dispatcher()) {


        // Opens the preview on the whole bean with the tapped index, tagged with the source labels
        // "discover" and "Nano_Banana".
        TempPreviewActivity.start(context, bean, index, "", "discover", "Nano_Banana")


        val bundle = Bundle().apply {
            putString("Label1", "nano_banana")
            // Label2 always uses the English content, whatever the display language is, and is
            // empty when that text is missing.
            val content = bean.list?.get(index)?.independentProperties?.materialLang?.data?.lang?.en?.content ?: ""
            putString("Label2", content)
        }
        EventTracker.logEventWithBundle(
            context,
            "Click_Webp_Card",
            bundle
        )
        // 模板点击
        EventTracker.logFirstOpenEvent(context, PermissionType.cardClickEvent())
    }
}

/**
 * 点击UseTemplate
 *
 * @param context
 * @param bean
 * @param index
 * @param nanoBananaModel
 */
private fun onUseTemplateClick(
    context: Context,
    bean: NewMaterialCategoryBean,
    index: Int,
    nanoBananaModel: NanoBananaConfigModel
) {
    // Requires a signed-in user. Otherwise it shows the login dialog, which needs the context to
    // be a FragmentActivity, and neither starts the editor nor logs the event.
    if (DataHelper.user == null) {
        DialogHelper.showLoginDialog(context as FragmentActivity)
    } else {
        // 点击UseTemplate
        NanoBananaActivity.start(
            context,
            bean.productMaterialCategoryId ?: "",
            bean.list?.get(index)?.id ?: "",
            nanoBananaModel.image_count,
            "", "", ""
        )
        // Unlike the preview event, Label2 here is the config's name and Label3 fixes the source
        // as the discover page.
        val bundle = Bundle().apply {
            putString("Label1", "nano_banana")
            putString("Label2", nanoBananaModel.name)
            putString("Label3", "discover_page")
        }
        EventTracker.logEventWithBundle(context, "Click_Use_Template", bundle)
    }
}
