/*
 * Builds the home-screen template rows in Jetpack Compose, one composable per feature. Each row
 * reads every item's first material-config string, parses it with Gson into that feature's config
 * model, and draws a header and a horizontal LazyRow of cards. The header shows a localized
 * category title and a "more" control. Tapping a card opens TempPreviewActivity, or a dedicated
 * activity for one special template, and then records analytics through EventTracker. The enhance
 * row works differently: its "more" control opens a sub-function page, and it shares one
 * activity-result launcher whose OK results are written into a pending state by
 * onEnhanceActivityResult. The image-to-video row groups items into columns of one large card or
 * up to two small cards, based on each config's scope.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.model.config.EnhancerConfigModel
import com.obvinix.ven.model.config.ImageToVideoConfigModel
import com.obvinix.ven.model.config.NanoBananaConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.config.TemplateMediaType
import com.obvinix.ven.ui.main.ui.home.view.OpenOldPhotoRestoreResult
import com.obvinix.ven.ui.nanoBanana.NanoBananaActivity
import com.obvinix.ven.ui.tempPreview.TempPreviewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.WrapperTypeNew.LargeWrapperNew
import unnamed.WrapperTypeNew.SmallWrapperNew

/**
 * Renders the enhancer row. It parses one EnhancerConfigModel per item, sizes the row from the
 * first config's aspect ratio, and hands each card to HomeEnhanceItem together with the shared
 * result launcher. With a null bean the header still appears, but the title is empty and the row
 * is blank.
 */
@Composable
fun EnhanceFuncRowView(
    bean: NewMaterialCategoryBean?
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Holds the data returned by a successful activity result, written only by
    // onEnhanceActivityResult through the launcher below.
    val pendingState = rememberPendingState()
    // A failure while parsing any item falls back to default configs for the whole row
    val enhanceConfigs = try {
        // Each item uses the first string of its materialConfig value, or "" when any link in the
        // chain is null. Gson returns null for empty input, so the elvis supplies a default model.
        // mapIndexed keeps order and size, so enhanceConfigs[i] always pairs with bean.list[i].
        bean?.list?.mapIndexed { _, item ->
            val configString =
                item?.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
            val model = GsonProvider.gson.fromJson(configString, EnhancerConfigModel::class.java)
                ?: EnhancerConfigModel()
            model
        } ?: List(bean?.list?.size ?: 1) { EnhancerConfigModel() }
    } catch (e: Exception) {
        // The fallback list uses the same size as the item list, or 1, so per-index lookups in the
        // LazyRow stay in range after a parse failure.
        List(bean?.list?.size ?: 1) { EnhancerConfigModel() }
    }

    // A single launcher is shared by every card. Every result it delivers goes to
    // onEnhanceActivityResult, which keeps only RESULT_OK data.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onEnhanceActivityResult(coroutineScope, context, pendingState, result)
    }
    // The photo that the old photo restore card's picker returned goes on to the restore screen,
    // through the result handler the home cells use.
    val loadingState = rememberLoadingState()
    LaunchedEffect(pendingState.value) {
        val data = pendingState.value as? Intent ?: return@LaunchedEffect
        withContext(Dispatchers.Default) {
            OpenOldPhotoRestoreResult(ActivityResult(Activity.RESULT_OK, data), context, loadingState, coroutineScope)
        }
    }
    
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = run {
                    // The category title comes from MaterialTreeRepository, using a fixed tree key
                    // plus this category's id. The text becomes empty when the id, the tree node
                    // or its translation is missing.
                    val id = bean?.productMaterialCategoryId ?: ""
                    val deCnName = MaterialRepository.findTreeDetail("68d10be355fbb91ab5368751", id)
                    deCnName?.translation?.lang?.getTransByLanguage()
                } ?: "",
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                color = textPrimaryColor
            )

            Spacer(modifier = Modifier.weight(1f))

            // The "more" control opens the enhancer sub-function page instead of scrolling a
            // pager, unlike the other rows.
            Row(modifier = Modifier.antiShakeClick {
                openEnhancerPage(context)
            }, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.more),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    color = textPrimaryColor
                )
                Spacer(modifier = Modifier.width(2.dp))
                Image(
                    painter = painterResource(id = R.drawable.svg_icon_next),
                    contentDescription = null
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // All cards share one row height: 96 divided by parseRatio of the first config's
        // aspect_ratio. For example, if parseRatio returns 0.75, the row is 96 / 0.75 = 128dp
        // tall. Later items' ratios do not affect the height.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    (96f/parseRatio((enhanceConfigs.firstOrNull() ?: EnhancerConfigModel()).aspect_ratio)).dp
                ),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // A null bean or null list adds no items, leaving the header above an empty strip.
            if (bean != null) {
                bean.list?.let { list ->
                    items(
                        count = list.size,
                        contentType = { index -> list[index]?.materialId }
                    ) { index ->
                        val item = list[index]
                        // This index lookup stays in range because enhanceConfigs was built with
                        // the same size as the list.
                        val config = enhanceConfigs[index]
                        // The card image is the item's thumbnail CDN URL, or an empty string when
                        // the thumbnail is absent.
                        val src = item?.independentProperties?.thumbnailFileId?.data?.cdnUrl
                            ?: ""
                        // Each card receives the shared launcher and its own index, so any
                        // activity it starts reports back through onEnhanceActivityResult.
                        HomeEnhanceItem(
                            item = item,
                            config = config,
                            context = context,
                            coroutineScope = coroutineScope,
                            launcher = launcher,
                            currentItemIndex = index,
                            imageWithMaskURL = src
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders the image-to-video row. Items are grouped into large and small columns by their config
 * scope, and clicking "more" scrolls pagerState to currentPageIndex. Card clicks open
 * TempPreviewActivity with classId passed as the source page.
 */
@Composable
fun FuncGroupRowView(
    pagerState: PagerState,
    category: NewMaterialCategoryBean,
    currentPageIndex: Int,
    classId: String
) {


    val context = LocalContext.current
    // Requires LocalModelConfig to provide an AiTaskTypes value; the as-cast throws
    // ClassCastException otherwise.
    val productId = (LocalModelConfig.current as AiTaskTypes)
    val coroutineScope = rememberCoroutineScope()

    // Unlike the enhance row, the try sits inside the map. A malformed config therefore resets
    // only its own item to a default ImageToVideoConfigModel, and a null list gives an empty
    // config list. This list is re-parsed on every recomposition, while the wrappers below are
    // cached.
    val configs = category.list?.map { item ->
        val configString =
            item?.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
        val model = try {
            GsonProvider.gson.fromJson(configString, ImageToVideoConfigModel::class.java)
                ?: ImageToVideoConfigModel()
        } catch (e: Exception) {
            ImageToVideoConfigModel()
        }
        model
    } ?: emptyList()


    // Large items take a column each; up to two consecutive small items share one column
    val itemWrappers = remember(category.list) {
        // The grouping is recomputed only when category.list changes. Example trace with scopes
        // LARGE, SMALL, SMALL, SMALL, LARGE: Large(0), then Small(1,2), then Small(3), then
        // Large(4), giving four columns.
        val items = category.list ?: emptyList()
        val wrapperList = mutableListOf<WrapperTypeNew>()
        var index = 0
        while (index < items.size) {
            val scope = configs[index].scope
            // A large item always gets its own column and advances the index by exactly one.
            if (scope == TemplateScope.LARGE.value) {
                wrapperList.add(LargeWrapperNew(SmallItemWrapper(items[index], index)))
                index++
            } else if (scope == TemplateScope.SMALL.value) {
                val rowItems = mutableListOf<SmallItemWrapper>()
                rowItems.add(SmallItemWrapper(items[index], index))
                index++

                if(index < items.size && configs[index].scope ==  TemplateScope.SMALL.value) {
                    rowItems.add(SmallItemWrapper(items[index], index))
                    index++
                }
                wrapperList.add(SmallWrapperNew(rowItems))
            } else {
                // An item whose scope is neither LARGE nor SMALL is skipped and gets no column.
                // The loop still advances, so it always terminates.
                index++
            }
        }
        wrapperList
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = run {
                    val id = category.productMaterialCategoryId ?: ""
                    val deCnName = MaterialRepository.findTreeDetail("68d10be355fbb91ab53686a3",id)
                    deCnName?.translation?.lang?.getTransByLanguage()
                } ?: "",
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                color = textPrimaryColor
            )

            Spacer(modifier = Modifier.weight(1f))

            Row(modifier = Modifier.antiShakeClick {
                // The scroll runs in a coroutine because PagerState.scrollToPage is a suspend
                // function and cannot be called directly from the click lambda.
                coroutineScope.launch(Dispatchers.IO) {
                    pagerState.scrollToPage(currentPageIndex)
                }
            }, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.more),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    color = textPrimaryColor
                )
                Spacer(modifier = Modifier.width(2.dp))
                Image(
                    painter = painterResource(id = R.drawable.svg_icon_next),
                    contentDescription = null
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // The 232dp height fits both column kinds: one large card is 232dp, and two small cards
        // are 110 + 12 + 110 = 232dp.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(232.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            items(
                count = itemWrappers.size,
                contentType = { index -> itemWrappers[index]::class }
            ) {index ->
                    val itemWrapper = itemWrappers[index]
                    /* --------------------------- 大组件 start -------------------------------- */
                    if (itemWrapper is LargeWrapperNew) {
                        // The large card receives its item's position in category.list, recorded
                        // during grouping, as its item index.
                        GroupLargeItemView(category, itemWrapper.item.index, classId, configs[itemWrapper.item.index])
                    }
                    /* --------------------------- 大组件 end ---------------------------------- */

                    /* --------------------------- 小组件 start -------------------------------- */
                    else if (itemWrapper is SmallWrapperNew) {
                        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            // smallItem.index is the item's position in category.list, recorded
                            // during grouping, so each small card previews and tracks the correct
                            // item.
                            itemWrapper.moreItems.forEachIndexed { index, smallItem ->
                                GroupSmallItemView(category, smallItem.index, classId, configs[smallItem.index])
                            }
                        }
                    }
                    /* --------------------------- 小组件 end ---------------------------------- */
            }
        }

    }
}

/**
 * Draws a 156 by 232 dp card, clipped and bordered with a 12dp radius. The artwork is chosen by
 * config.type, and a translated title sits on a gradient strip at the bottom. Clicking the card
 * opens the preview for bean.list[index].
 */
@Composable
internal fun GroupLargeItemView(
    bean: NewMaterialCategoryBean,
    index: Int,
    sourcePage: String,
    config: ImageToVideoConfigModel
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .width(156.dp)
            .height(232.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(
                width = 1.dp,
                color = cardBorderColor,
                shape = RoundedCornerShape(12.dp)
            )
            .antiShakeClick {
                // Navigation happens first and analytics second. Both run inside the same click
                // handler.
                TempPreviewActivity.start(
                    context,
                    bean,
                    index,
                    sourcePage,
                    "home","AI_Video_Generate"
                )
                // Label2 carries the item's English title, or an empty string when it is missing,
                // so the tracked event always has both labels.
                val bundle = Bundle()
                bundle.putString("Label1", "image_to_video")
                bundle.putString(
                    "Label2",
                    bean.list?.get(
                        index
                    )?.independentProperties?.materialLang?.data?.lang?.en?.content ?: ""
                )
                EventTracker.trackEvent(context, "Click_Template_Card", bundle)
                EventTracker.trackAction(context, EventName.AiToolModelTryTemplate)
                EventTracker.trackAction(context, EventName.AiVideoStyleTemplate)
            }
    ) {
        // When the list or the item is null, the card stays as an empty bordered box that still
        // responds to clicks.
        bean.list?.get(index)?.let { item ->
            when (config.type) {
                // Contrast templates pass the thumbnail as the original image and the original
                // file as the processed one to ContrastAsyncView. Either URL becomes empty when
                // missing.
                TemplateMediaType.CONTRAST.value -> {
                    val leftUrl =
                        item.independentProperties?.thumbnailFileId?.data?.cdnUrl
                            ?: ""
                    val rightUrl = item.publicProperties?.originalFileId?.data?.cdnUrl
                        ?: ""
                    ContrastAsyncView(originalUrl = leftUrl, processedUrl = rightUrl)
                }

                // Photo and video templates show the thumbnail through MaskLoadImageView. A type
                // matching none of these branches draws no artwork, only the title strip.
                TemplateMediaType.PHOTO.value,
                TemplateMediaType.VIDEO.value -> {
                    val currentImg = item.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: ""
                    MaskLoadImageView(
                        currentImg,
                        config.mask ?: "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL"//降级策略
                    )
                }
            }

            Box(
                modifier = Modifier
                    .width(156.dp)
                    .height(28.dp)
                    .align(Alignment.BottomCenter)
            ) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // The gradient begins at 20% of the strip height, which is 5.6dp of the 28dp
                    // strip. Under Compose's default clamp tiling, the area above that point is
                    // filled with the top color. The gradient then fades to the bottom color at
                    // the bottom edge.
                    drawRect(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                gradientTopColor,
                                gradientBottomColor
                            ),
                            startY = size.height * 0.2f,
                            endY = size.height
                        )
                    )
                }

                // Shows the item's title in the current language, or empty text when no
                // translation exists. It is centred over the gradient.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = item.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
                        ?: "",
                    color = textPrimaryColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Works like GroupLargeItemView, but draws a 72 by 110 dp card with a 10dp radius and
 * smallCardBorderColor. Two of these fit in one 232dp column.
 */
@Composable
internal fun GroupSmallItemView(
    bean: NewMaterialCategoryBean,
    index: Int,
    sourcePage: String,
    config: ImageToVideoConfigModel
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .width(72.dp)
            .height(110.dp)
            .clip(RoundedCornerShape(10.dp))
            .border(
                width = 1.dp,
                color = smallCardBorderColor,
                shape = RoundedCornerShape(10.dp)
            )
            .antiShakeClick {
                // Opens the same preview as a large card, using this item's index within
                // category.list.
                TempPreviewActivity.start(
                    context,
                    bean,
                    index,
                    sourcePage,
                    "home","AI_Video_Generate"
                )
                val bundle = Bundle()
                bundle.putString("Label1", "image_to_video")
                bundle.putString(
                    "Label2",
                    bean.list?.get(
                        index
                    )?.independentProperties?.materialLang?.data?.lang?.en?.content ?: ""
                )
                EventTracker.trackEvent(context, "Click_Template_Card", bundle)
                EventTracker.trackAction(context, EventName.AiToolModelTryTemplate)
                EventTracker.trackAction(context, EventName.AiVideoStyleTemplate)
            }
    ) {
        // A null item leaves a blank clickable card, as in the large variant.
        bean.list?.get(index)?.let { item ->
            when (config.type) {
                TemplateMediaType.CONTRAST.value -> {
                    val leftUrl =
                        item.independentProperties?.thumbnailFileId?.data?.cdnUrl
                            ?: ""
                    val rightUrl = item.publicProperties?.originalFileId?.data?.cdnUrl
                        ?: ""
                    ContrastAsyncView(originalUrl = leftUrl, processedUrl = rightUrl)
                }

                // Photo and video share the masked thumbnail path; a type outside the listed
                // values shows no image.
                TemplateMediaType.PHOTO.value,
                TemplateMediaType.VIDEO.value -> {
                    val currentImg = item.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: ""

                    MaskLoadImageView(
                        currentImg,
                        config.mask ?: "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL" //降级策略
                    )
                }
            }

            Box(
                modifier = Modifier
                    .width(72.dp)
                    .height(28.dp)
                    .align(Alignment.BottomCenter)
            ) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    drawRect(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                gradientTopColor,
                                gradientBottomColor
                            ),
                            startY = size.height * 0.2f,
                            endY = size.height
                        )
                    )
                }

                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = item.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
                        ?: "",
                    color = textPrimaryColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Renders the image-template row with one fixed-size card per item. It follows the same header,
 * parsing and pager-scroll pattern as FuncGroupRowView, but has no large/small grouping.
 */
@Composable
fun NanoBananaFuncRowView(
    pagerState: PagerState,
    category: NewMaterialCategoryBean,
    currentPageIndex: Int,
    classId: String
) {


    val context = LocalContext.current
    val productId = (LocalModelConfig.current as AiTaskTypes)
    val coroutineScope = rememberCoroutineScope()

    // Each item is parsed independently, so one bad config falls back to a default
    // NanoBananaConfigModel without affecting the others.
    val configs = category.list?.map { item ->
        val configString =
            item?.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
        val model = try {
            GsonProvider.gson.fromJson(configString, NanoBananaConfigModel::class.java)
                ?: NanoBananaConfigModel()
        } catch (e: Exception) {
            NanoBananaConfigModel()
        }
        model
    } ?: emptyList()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = run {
                    val id = category.productMaterialCategoryId ?: ""
                    val deCnName = MaterialRepository.findTreeDetail("68ee0d19e0b4f1dc54279c73",id)
                    deCnName?.translation?.lang?.getTransByLanguage()
                } ?: "",
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                color = textPrimaryColor
            )

            Spacer(modifier = Modifier.weight(1f))

            Row(modifier = Modifier.antiShakeClick {
                coroutineScope.launch(Dispatchers.IO) {
                    pagerState.scrollToPage(currentPageIndex)
                }
            }, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.more),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    color = textPrimaryColor
                )
                Spacer(modifier = Modifier.width(2.dp))
                Image(
                    painter = painterResource(id = R.drawable.svg_icon_next),
                    contentDescription = null
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(232.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // A null list adds no items. contentType is the item's productMaterialId, or null for
            // a missing item.
            category.list?.let { list ->
                items(
                    count = list.size,
                    contentType = { index -> list[index]?.materialId }
                ) {index ->
                    val itemConfig = configs[index]

                    // Each card is 56 by 82 dp with a 12dp rounded border; every card in this row
                    // has the same size.
                    Box(
                        modifier = Modifier
                            .width(56.dp)
                            .height(82.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .border(
                                width = 1.dp,
                                color = cardBorderColor,
                                shape = RoundedCornerShape(12.dp)
                            )
                            .antiShakeClick {
                                // This template opens its own dedicated page
                                if (list[index]?.materialId?.contains("20c347b2a2d643e8")  == true) {
                                    // The special template re-parses its own config at click time
                                    // with the same fallback rules, then passes that model to the
                                    // dedicated activity.
                                    val configString =
                                        list[index]?.publicProperties?.materialConfig?.value?.firstOrNull()
                                            ?: ""
                                    val model = try {
                                        (GsonProvider.gson.fromJson(
                                            configString,
                                            NanoBananaConfigModel::class.java
                                        )
                                            ?: NanoBananaConfigModel())
                                    } catch (e: Exception) {
                                        NanoBananaConfigModel()
                                    }
                                    // The dedicated activity receives the parsed model, the
                                    // material id (empty when missing) and classId as its source.
                                    NanoBananaActivity.startForOpenId(
                                        context,
                                        model,
                                        list[index]?.materialId
                                            ?: "",
                                        classId
                                    )
                                }else {
                                    // Every other template opens the shared preview with the
                                    // "AI_Banana" tag.
                                    TempPreviewActivity.start(
                                        context,
                                        category,
                                        index,
                                        classId,
                                        "home","AI_Banana"
                                    )
                                }
                                // Tracking runs after either branch, so both paths record the same
                                // card-click event and actions.
                                val bundle = Bundle()
                                bundle.putString("Label1", "nanobanana")
                                bundle.putString(
                                    "Label2",
                                    list[index]?.independentProperties?.materialLang?.data?.lang?.en?.content
                                        ?: ""
                                )
                                EventTracker.trackEvent(context, "Click_Template_Card", bundle)
                                EventTracker.trackAction(context, EventName.AiToolModelTryTemplate)
                                EventTracker.trackAction(context, EventName.AiImageTemplate)
                            }
                    ) {
                        // A faint red tint fills the card behind the thumbnail.
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .background(Color.Red.copy(alpha = 0.1f))
                        ) {
                            val img =
                                list[index]?.independentProperties?.thumbnailFileId?.data?.cdnUrl
                                    ?: ""
                            // The thumbnail fills the card. An empty URL is passed through when no
                            // thumbnail exists.
                            ImageLoadImageView(
                                modifier = Modifier.matchParentSize(),
                                imageUrl = img,
                                crop = false,
                                isShowError = true
                            )
                        }

                        // The title strip is drawn only for a non-null item.
                        list[index]?.let { item ->
                            Box(
                                modifier = Modifier
                                    .width(156.dp)
                                    .height(28.dp)
                                    .align(Alignment.BottomCenter)
                            ) {
                                Canvas(modifier = Modifier.fillMaxSize()) {
                                    drawRect(
                                        brush = Brush.verticalGradient(
                                            colors = listOf(
                                                gradientTopColor,
                                                gradientBottomColor
                                            ),
                                            startY = size.height * 0.2f,
                                            endY = size.height
                                        )
                                    )
                                }

                                Text(
                                    modifier = Modifier.align(Alignment.Center),
                                    text = item.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
                                        ?: "",
                                    color = textPrimaryColor,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.W500,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    }
                }
            }
        }

    }
}

/**
 * Renders the AI-human row: one 72 by 131.5 dp card per item. Clicking a card opens
 * TempPreviewActivity with the "AI_Human_Generate" tag, and clicking "more" scrolls the pager to
 * currentPageIndex.
 */
@Composable
fun AiHumanFuncRowView(
    pagerState: PagerState,
    category: NewMaterialCategoryBean,
    currentPageIndex: Int,
    classId: String
) {
    val context = LocalContext.current
    val productId = (LocalModelConfig.current as AiTaskTypes)
    val coroutineScope = rememberCoroutineScope()

    // Configs are parsed per item with a default AiHumanConfigModel on failure, and yield an empty
    // list when category.list is null.
    val configs = category.list?.map { item ->
        val configString =
            item?.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
        val model = try {
            GsonProvider.gson.fromJson(configString, AiHumanConfigModel::class.java)
                ?: AiHumanConfigModel()
        } catch (e: Exception) {
            AiHumanConfigModel()
        }
        model
    } ?: emptyList()


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = run {
                    val id = category.productMaterialCategoryId ?: ""
                    val deCnName = MaterialRepository.findTreeDetail("68d10be355fbb91ab536872d", id)
                    deCnName?.translation?.lang?.getTransByLanguage()
                } ?: "",
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                color = textPrimaryColor
            )

            Spacer(modifier = Modifier.weight(1f))

            Row(modifier = Modifier.antiShakeClick {
                coroutineScope.launch(Dispatchers.IO) {
                    pagerState.scrollToPage(currentPageIndex)
                }
            }, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.more),
                    fontSize = 14.sp, fontWeight = FontWeight.W400,
                    color = textPrimaryColor
                )
                Spacer(modifier = Modifier.width(2.dp))
                Image(
                    painter = painterResource(id = R.drawable.svg_icon_next),
                    contentDescription = null
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // The row is fixed at 131.50685dp, a hair taller than the 131.5dp cards it holds.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(131.50685.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            category.list?.let { list ->
                items(
                    count = list.size,
                    contentType = { index -> list[index]?.materialId }
                ) { index ->
                    val item = list[index]
                    // This lookup uses the same index as the list, and configs was mapped from
                    // that list, so the two stay aligned.
                    val itemConfig = configs[index]

                    Box(
                        modifier = Modifier
                            .width(72.dp)
                            .height(131.5.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .border(
                                width = 1.dp,
                                color = cardBorderColor,
                                shape = RoundedCornerShape(12.dp)
                            )
                            .antiShakeClick {
                                // The preview receives the whole category and the tapped index, so
                                // it opens on this item.
                                TempPreviewActivity.start(
                                    context,
                                    category,
                                    index,
                                    classId,
                                    "home","AI_Human_Generate"
                                )
                                val bundle = Bundle()
                                // Analytics mirror the other rows: a fixed Label1, Label2 set to
                                // the English title or empty text, then two trackAction calls.
                                bundle.putString("Label1", "ai_human")
                                bundle.putString(
                                    "Label2",
                                    list[index]?.independentProperties?.materialLang?.data?.lang?.en?.content
                                        ?: ""
                                )
                                EventTracker.trackEvent(context, "Click_Template_Card", bundle)
                                EventTracker.trackAction(context, EventName.AiToolModelTryTemplate)
                                EventTracker.trackAction(context, EventName.AiImageTemplate)
                            }
                    ) {
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .background(Color.Red.copy(alpha = 0.1f))
                        ) {
                            val img =
                                list[index]?.independentProperties?.thumbnailFileId?.data?.cdnUrl
                                    ?: ""
                            ImageLoadImageView(
                                modifier = Modifier.matchParentSize(),
                                imageUrl = img,
                                crop = false,
                                isShowError = true
                            )
                        }

                        // The lambda parameter shadows the outer item. The strip appears only when
                        // the item is non-null.
                        item?.let { item ->
                            Box(
                                modifier = Modifier
                                    .width(72.dp)
                                    .height(28.dp)
                                    .align(Alignment.BottomCenter)
                            ) {
                                Canvas(modifier = Modifier.fillMaxSize()) {
                                    drawRect(
                                        brush = Brush.verticalGradient(
                                            colors = listOf(
                                                gradientTopColor,
                                                gradientBottomColor
                                            ),
                                            startY = size.height * 0.2f,
                                            endY = size.height
                                        )
                                    )
                                }

                                Text(
                                    modifier = Modifier.align(Alignment.Center),
                                    text = list[index]?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
                                        ?: "",
                                    color = textPrimaryColor,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.W500,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    }
                }
            }

        }

    }
}

/**
 * Launches the SpeedVE sub-function first. It then records a tool-try action and a "Click_More"
 * event labelled ai_enhancer, in that order.
 */
private fun openEnhancerPage(context: Context) {
    launchSubFunction(
        SubFunction.SpeedVE, context
    )
    EventTracker.trackAction(context, EventName.AiToolModelTrySE)
    val bundle = Bundle()
    bundle.putString("Label1", "ai_enhancer")
    EventTracker.trackEvent(context, "Click_More", bundle)
}

/**
 * Receives every result from the enhance row's launcher. Only RESULT_OK results change
 * pendingState.
 */
private fun onEnhanceActivityResult(
    coroutineScope: CoroutineScope,
    context: Context,
    pendingState: MutableState<Any?>,
    result: ActivityResult
) {
    // Cancelled or failed results return without touching pendingState, so any earlier value is
    // kept.
    if (result.resultCode == Activity.RESULT_OK) {
        // The write happens in a coroutine on the main dispatcher, so it lands after this callback
        // returns. A null result.data sets pendingState to null.
        coroutineScope.launch(Dispatchers.Main) {
            pendingState.value = result.data
        }
    }
}
