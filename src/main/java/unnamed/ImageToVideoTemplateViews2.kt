/*
 * Shows one template category as a paged two-column staggered grid and handles what each card does
 * when tapped. The content view keeps the category's data in the shared c.categoryBeans map under
 * childId. Three counter states each key a LaunchedEffect: one for the first load, one for pull
 * refresh and one for loading more. Raising a counter reruns its effect, and the effect writes a
 * new bean into the map for the grid to read. Each card parses its JSON config to pick its preview
 * and badges. Tapping the preview opens the template preview, and the use button checks login and
 * permission, then opens the media picker, whose result is scaled and passed to the generation
 * preview.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.ui.graphics.drawscope.DrawScope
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
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.config.TemplateMediaType
import com.obvinix.ven.model.config.ImageToVideoConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.Translation
import com.obvinix.ven.ui.generateVideo.ImageToVideoTemplePreViewActivity
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.tempPreview.TempPreviewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows a loading view, a retry view or the paged grid for the category childId, using translation
 * to build page requests.
 */
@Composable
fun ImageToVideoTemplateContentView(
    childId: String,
    translation: Translation?,
) {
    val context = LocalContext.current
    // c holds the categoryBeans map and the bottom padding state, and every part of this view
    // reads and writes them; replacing the entry for childId is what makes the grid recompose.
    val c = VideoModelCatalog.getLocalModelConfig().current
    // rl carries the refreshing and loading-more flags that TabRowLayout shows; each effect sets a
    // flag before its request and clears it afterwards.
    val rl = LoadingFlagProvider.rememberLoadingFlag()
    // b starts as true, so the first frame shows the loading view instead of briefly showing the
    // empty or retry view before the first load ends.
    val b= remember { mutableStateOf(true) }
    val bind= ContextUtils.findBindActivity(context)
    // model is null when no bind activity is found; the refresh and load-more effects then request
    // nothing and only toggle their flags.
    val model= bind?.let {
        viewModel<NewMaterialViewModel>(
            bind,
        )
    }
    // state1 has no zero check, so its effect also runs on first composition and does the first
    // load; s and state3 skip zero, so they run only after a callback raises them.
    val state1 = remember { mutableIntStateOf(0) }
    val s = remember { mutableIntStateOf(0) }
    val state3= remember { mutableIntStateOf(0) }
    // The first load replaces the map entry with the result of MaterialRepository.loadTree, then
    // clears b so the content or retry view appears.
    LaunchedEffect(state1.intValue){
        b.value = true
        c.categoryBeans[childId] = MaterialRepository.loadTree(childId)
        b.value = false
    }
    // Pull refresh asks for the first page with a page size of 20 and replaces the entry only when
    // the result is non-null, so on a null result the old data and pager stay.
    LaunchedEffect(s.intValue){
        if (s.intValue == 0) return@LaunchedEffect
        rl.setRefreshing(true)
        model?.loadCategoryDetail(
            childId, translation, pageSize = 20
        )?.let {
            c.categoryBeans[childId] = it
        }
        rl.setRefreshing(false)
    }
    LaunchedEffect(state3.intValue){
        if (state3.intValue == 0) return@LaunchedEffect
        rl.setLoadingMore(true)
        // The next page is the stored pager page plus one, or 1 when nothing is stored; with page
        // 2 stored this requests page 3 with a page size of 20.
        val load = model?.loadCategoryDetail(
            childId, translation  , (c.categoryBeans[childId]?.pager?.page?.plus(1))?:1, 20
        )
        // A null result or an empty page leaves the entry as it is, pager included, so hasMore is
        // computed from the same numbers as before.
        if (load != null) {
            val list = load.list ?: emptyList()
            if(list.isNotEmpty()){
                // New items are added after the existing list, and the fresh pager replaces the
                // old one so the page number moves forward for the next load-more.
                val merged = c.categoryBeans[childId]?.list?.toMutableList()?.apply {
                    addAll(list)
                }
                // The productMaterialCategoryId is copied from the old bean because the page
                // result's own id is not used.
                c.categoryBeans[childId] = NewMaterialCategoryBean(
                    merged,
                    load.pager,
                    c.categoryBeans[childId]?.productMaterialCategoryId,
                )
            }
        }
        rl.setLoadingMore(false)
    }
    // The bottom padding follows c.bottomPaddingState, converted with GsonProvider.toDp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                bottom = GsonProvider.toDp(c.bottomPaddingState.intValue).dp
            )
    ) {
        AnimatedContent(
            b.value,
            modifier = Modifier
                .fillMaxSize(),
        ) {
            if(it){
                DiscoverLoadingPleaseWaitView()
            }else{
                val bean = c.categoryBeans[childId]
                // A null or empty list shows the retry view, and retrying raises state1 so the
                // first-load effect runs again.
                AnimatedContent(
                    bean?.list.isNullOrEmpty(),
                    modifier = Modifier
                        .fillMaxSize(),
                ) {
                    if(it){
                        CommonNetErrorRetryView(onRetryClick = {
                            state1.intValue += 1
                        })
                    }else{
                        val pager = c.categoryBeans[childId]?.pager
                        // Missing pager values default to total 0, page 1 and pageSize 1.
                        val total = pager?.total ?: 0
                        val page = pager?.page ?: 1
                        val pageSize = pager?.pageSize ?: 1
                        // hasMore is total > page * pageSize; with total 45 and pageSize 20, page
                        // 2 gives 45 > 40 and more can load, while page 3 gives 45 > 60 and
                        // loading stops.
                        TabRowLayout(
                            rl,
                            onRefresh = {
                                s.intValue += 1
                            },
                            onLoadMore = {
                                state3.intValue += 1
                            },
                            enableLoadMore = true,
                            hasMore = total > page * pageSize,
                            refreshHeader = ImageToVideoTemplateSingletons.pullRefreshSlot,
                            loadMoreFooter = ImageToVideoTemplateSingletons.navBarSlot,
                        ) {
                            // Two fixed columns, with 12dp between items both ways and 12dp of
                            // padding at each side.
                            LazyVerticalStaggeredGrid(
                                columns = StaggeredGridCells.Fixed(2),
                                contentPadding = PaddingValues(
                                    horizontal = 12.dp,
                                    vertical = 0.dp
                                ),
                                verticalItemSpacing = 12.dp,
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                            ) {
                                c.categoryBeans[childId]?.let { categoryBean ->
                                    val list = categoryBean.list
                                    list?.let {
                                        // Each item is keyed by its index as a string, so keys
                                        // follow position and not the material.
                                        items(
                                            it.size,
                                            key = {
                                                it.toString()
                                            },
                                        ) { index ->
                                            ImageToVideoTemplateItemView(categoryBean, index)
                                        }
                                    }
                                }
                                // 列表底部：已加载全部时显示整行的底部内容
                                val gridPager = c.categoryBeans[childId]?.pager
                                // This is the exact negation of hasMore, so the full-width footer
                                // appears only when no more pages remain; with no pager at all, 0
                                // <= 1 is true and the footer shows.
                                if ((gridPager?.total ?: 0) <= (gridPager?.page ?: 1) * (gridPager?.pageSize ?: 1)) {
                                    item(
                                        span = StaggeredGridItemSpan.FullLine,
                                        content = ImageToVideoTemplateSingletons.moreContentSlot,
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
 * Builds the card for entry i of category.list; all of its data is read from that entry and from
 * its parsed config.
 */
@Composable
fun ImageToVideoTemplateItemView(
    category: NewMaterialCategoryBean,
    i: Int
) {
    val dm = rememberCoroutineScope()
    val context = LocalContext.current
    // The first materialConfig value is parsed as ImageToVideoConfigModel; a null from Gson, as
    // with an empty string, or a parse exception falls back to a default model.
    val model = try {
        GsonProvider.getGson().fromJson(
            category.list?.get(i)?.publicProperties?.materialConfig?.value?.firstOrNull()?:"",
            ImageToVideoConfigModel::class.java,
        )?:ImageToVideoConfigModel()
    } catch (e: Exception) {
        ImageToVideoConfigModel()
    }
    // state is the loading-dialog flag that handleImagePicked sets while the picked image is
    // scaled.
    val state = rememberLoadingDialog()
    // Each card registers its own launcher, so the picker result reaches handleImagePicked with
    // this card's category and index.
    val launcher= rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        handleImagePicked(dm, state, context, category, i, it)
    }
    val mediaType = model.type
    // 模板item
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(305.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, ThemeColors.cardBorder(), RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 265dp preview and the 40dp button add up to the card's 305dp height; the 34dp title
        // bar is drawn over the bottom of the preview.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(265.dp)
                .antiShakeClick(
                    onClick = { openTemplatePreview(dm, context, category, i) },
                )
        ) {
            // 预览图区域 - 根据类型调用不同的视图组件
            when (mediaType) {
                // Photo and video templates both show the thumbnail through MaskLoadImageView; a
                // type that matches no branch shows no preview image.
                TemplateMediaType.PHOTO.value,
                TemplateMediaType.VIDEO.value -> {
                    // 使用MaskLoadImageView
                    val thumbnailUrl =
                        category.list?.get(i)?.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: ""
                    val mask = model.mask
                    // When the config has no mask, a fixed fallback mask string is passed.
                    MaskLoadImageView(thumbnailUrl,mask?:"UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL")
                }
                // Contrast templates pass the thumbnail as the original image and
                // publicProperties.originalFileId as the enhanced image.
                TemplateMediaType.CONTRAST.value -> {
                    // 使用ContrastAsyncView
                    val beforeImage = category.list?.get(i)?.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: ""
                    val afterImage = category.list?.get(i)?.publicProperties?.originalFileId?.data?.cdnUrl ?: ""
                    ContrastAsyncView(
                        originalUrl = beforeImage,
                        processedUrl = afterImage
                    )
                }
            }
            val hot=model.is_hot
            // The hot badge shows only when the template is not new; the new badge sits in the
            // same top-start spot, so it takes priority.
            if (hot && !model.is_new){
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(top = 8.dp, start = 8.dp)
                        .wrapContentSize()
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFFFF685D),
                                    Color(0xFFFFE667),
                                ),
                            ),
                            shape = RoundedCornerShape(
                                topStart = 6.dp,
                                topEnd = 10.dp,
                                bottomEnd = 10.dp
                            )
                        )
                ) {
                    Text(
                        stringResource(StringResources.hot_mytext),
                        modifier = Modifier
                            .padding(
                                start = 2.dp,
                                top = 2.dp,
                                end = 5.dp,
                                bottom = 2.dp
                            ),
                        color = ThemeColors.primary(),
                        fontSize = 9.sp,
                        fontStyle = FontStyle.Italic,
                        fontWeight = FontWeight.W700,
                        style = VenAppTheme.defaultTextStyle
                    )
                }
            }

            if(model.is_new){
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(top = 8.dp, start = 8.dp)
                        .wrapContentSize()
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFFFFFB20),
                                    Color(0xFF6FFF3F),
                                ),
                            ),
                            shape = RoundedCornerShape(
                                topStart = 6.dp,
                                topEnd = 10.dp,
                                bottomEnd = 10.dp
                            )
                        )
                ) {
                    Text(
                        stringResource(StringResources.newtext),
                        modifier = Modifier
                            .padding(
                                start = 4.dp,
                                top = 2.dp,
                                end = 3.dp,
                                bottom = 2.dp
                            ),
                        color = ThemeColors.primary(),
                        fontSize = 9.sp,
                        fontStyle = FontStyle.Italic,
                        fontWeight = FontWeight.W700,
                        style = VenAppTheme.defaultTextStyle
                    )
                }
            }

            // Only video templates get the preview icon in the top-end corner.
            if(model.type == TemplateMediaType.VIDEO.value){
                Image(
                    painterResource(DrawableRes.svg_icon_temp_preview),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(end = 8.dp, top = 8.dp)
                )
            }

            // 标题部分 (34dp)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(34.dp)
                    .align(Alignment.BottomCenter)
            ) {
                // 渐变背景
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // Puts a gradient behind the title so the text stays readable over the preview
                    // image.
                    drawGradientBackground(this)
                }
                // The title is the translation that getTransByLanguage returns, or empty text when
                // any link in the chain is missing.
                val title = category.list?.get(i)?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage() ?: ""
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = ThemeColors.titleText(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // 使用模板按钮 (40dp)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .antiShakeClick(
                    onClick = {
                        onUseTemplateClick(context, dm, launcher, model)
                    },
                )
                .height(40.dp)
                .background(
                    ThemeColors.buttonBackground(),
                )
        ) {
            Text(
                text = stringResource(StringResources.use_template),
                modifier = Modifier.align(Alignment.Center),
                color = ThemeColors.primary(),
                fontSize = 12.sp,
                fontWeight = FontWeight.W600,
            )
        }
    }
}

/**
 * Fills the whole area with a vertical gradient that starts at 20% of the height; above that point
 * the start color is used, so in a 34dp bar the blend begins about 6.8dp from the top.
 */
private fun drawGradientBackground(scope: DrawScope) {
    scope.drawRect(
        brush = Brush.verticalGradient(
            colors = listOf(
                ThemeColors.titleGradientStart(),
                ThemeColors.primary()
            ),
            startY = scope.size.height * 0.2f,  // 从20%高度开始
            endY = scope.size.height           // 到底部结束
        )
    )
}

/**
 * Opens the template preview on an IO coroutine with fixed source labels, then logs the card click
 * with the English title and a first-open event; the logging runs only after the start call
 * returns.
 */
private fun openTemplatePreview(
    dm: CoroutineScope,
    context: Context,
    bean: NewMaterialCategoryBean,
    i: Int,
) {
    dm.launch(Dispatchers.IO) {
        TempPreviewActivity.start(
            context,
            bean,
            i,
            "",
            "discover",
            "AI_Video_Generate"
        )
        val bundle = Bundle().apply {
            putString("Label1","image_to_video")
            putString("Label2",bean.list?.get(i)?.independentProperties?.materialLang?.data?.lang?.en?.content?:"")
        }
        EventTracker.logEventWithBundle(context,"Click_Webp_Card",bundle)
        EventTracker.logFirstOpenEvent(context, PermissionType.TEXT_TO_VIDEO_REQUEST_CODE.eventKey())
    }
}

/**
 * Reacts only to RESULT_OK, reads the picked file from the "path" extra, scales it, opens the
 * image-to-video preview for this material and logs the file selection.
 */
private fun handleImagePicked(
    dm: CoroutineScope,
    state: MutableState<Boolean>,
    context: Context,
    bean: NewMaterialCategoryBean,
    i: Int,
    result: ActivityResult
) {
    if (result.resultCode == Activity.RESULT_OK) {
        dm.launch(Dispatchers.Default) {
            val data = result.data
            val path = data?.getStringExtra("path")
            // The dialog flag is true only while ImageUtils.scaleImageFile runs with the 4000 and
            // 2560 arguments.
            state.value = true
            val scaleImageFile = path?.let {
                ImageUtils.scaleImageFile(context, it, 4000, 2560)
            }
            state.value = false
            // Missing ids become empty strings, and a missing path also sends an empty file path
            // to the preview activity.
            val productMaterialCategoryId = bean.productMaterialCategoryId ?: ""
            val materialId = bean.list?.get(i)?.id ?: ""

            ImageToVideoTemplePreViewActivity.start(
                context,
                productMaterialCategoryId,
                materialId,
                scaleImageFile ?: ""
            )
            val size = ImageSizeHelper.getImageSize(scaleImageFile)
            val bundle = Bundle().apply {
                putString("Label1",EventTracker.getEnhanceTypeName(AiModelTypes.AI_ImageToVideo))
                // The file size is divided by 1024 * 1024 to get megabytes before it is put into a
                // range bucket.
                putString("Label2",EventTracker.getFileSizeRange(FileUtils.getFileSize(scaleImageFile) / (1024 * 1024)))
                putString("Label3",FileUtils.getFileName(scaleImageFile))
                // The first two entries from getImageSize are joined with an x.
                putString("Label4","${size[0]}x${size[1]}")
                putString("Label7","picture")
            }
            EventTracker.logEventWithBundle(context,"File_Select",bundle)
        }
    }
}

/**
 * Checks the user is signed in, then asks for media permission off the main thread and opens the
 * photo picker with this card's launcher, so the pick returns to handleImagePicked.
 */
private fun onUseTemplateClick(
    context: Context,
    dm: CoroutineScope,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    model: ImageToVideoConfigModel
) {
    // With no user, only the login dialog is shown; the return also skips the click event below.
    if (DataHelper.getUser() == null){
        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
        return
    }
    dm.launch(Dispatchers.Default) {
        // The picker opens only when the permission request returns true, and it is limited to the
        // photo tab.
        if(PermissionChecker.checkPermission(false, true)){
            withContext(Dispatchers.IO) {
                MediaPickerActivity.start(
                    context,
                    AiModelTypes.AI_ImageToVideo,
                    arrayListOf(MediaType2.MediaTab.PHOTO.ordinal),
                    launcher
                )
            }
        }
    }
    // launch does not suspend here, so this event is logged as soon as the user taps, whatever the
    // permission result turns out to be.
    EventTracker.logEventWithBundle(context,"Click_Use_Template", Bundle().apply {
        putString("Label1","image_to_video")
        putString("Label2",model.name)
        putString("Label3","discover_page")
    })
    // 使用模板按钮点击事件
}
