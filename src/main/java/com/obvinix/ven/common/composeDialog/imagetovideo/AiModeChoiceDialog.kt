/*
 * Shows a bottom-sheet picker listing the AI video models for image or text to video. The list
 * is built from a material category tree node, and each entry's JSON config is parsed into a
 * ModelListValue. Each row's apiSite number maps to a GenerateVideoState.ModelType, which picks
 * the row's icon, name, description and selection border. Tapping a row first writes the current
 * generation settings back into the outgoing model's config map and only then switches the
 * selected model. aiModeChoiceDialog owns the visible flag and returns it, so the caller opens the
 * sheet by setting it to true, and DialogView closes it by setting it to false.
 */
package com.obvinix.ven.common.composeDialog.imagetovideo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.model.generate.ModelListValue
import unnamed.DrawableIds
import unnamed.DrawableRes
import unnamed.GenerateVideoState
import unnamed.GsonProvider
import unnamed.LocalGenerateVideoState
import unnamed.MaterialRepository
import unnamed.StringResources
import unnamed.ThemeColors
import unnamed.VenAppTheme
import unnamed.withAlpha

/**
 * Renders the sheet content. It reads and writes the shared GenerateVideoState from
 * LocalGenerateVideoState and closes the sheet through the visible state it is given. isImageToVideo
 * picks both the category child to list and the config map that the outgoing model's settings are
 * saved into.
 */
@Composable
private fun DialogView(
    visible: MutableState<Boolean>,
    isImageToVideo: Boolean
) {
    // This state is shared by the nested-scroll connection, which reads its position, and by the
    // auto-scroll effect, which animates it. Both need the same instance the LazyColumn uses.
    val listState = rememberLazyListState()
    // This is read from the composition local, so DialogView must be composed under a provider of
    // LocalGenerateVideoState.
    val generateState = LocalGenerateVideoState.current
    
    // 处理嵌套滚动
    val nestedScrollConnection = remember {
        // Sits between the LazyColumn and its ancestors in the nested-scroll chain. It sees each
        // drag delta before the list does and can consume it.
        object : NestedScrollConnection {
            /**
             * A positive y is a downward drag, toward the top of the list. Whatever this method
             * returns counts as consumed, and the list scrolls only by what is left.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (available.y > 0) {
                    // The list counts as scrolled away from the top unless the first visible index
                    // is 0 and the offset is 0. For example, index 3 returns Zero, so
                    // the list scrolls back up normally.
                    if (listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0) {
                        return Offset.Zero
                    }
                    // Near the top, the whole remaining downward delta is consumed here, so the
                    // list itself does not move for that drag.
                    return available
                }
                // Upward drags are never consumed here and always reach the list.
                return Offset.Zero
            }
        }
    }
    
    // 获取模型列表
    val modelListCategory = remember {
        // The tree node holds one child per mode: index 2 for image to video and index 1 otherwise. If
        // the node or child is missing, an empty id is passed on. remember has no keys, so this
        // lookup runs once while DialogView stays composed, even if isImageToVideo later changes.
        mutableStateOf(
            MaterialRepository.getCategoryBean(
                MaterialRepository.findTreeListDetail("68eccf0be0b4f1dc54276a37")?.children?.getOrNull(if (isImageToVideo) 2 else 1)?.id ?: ""
            )
        )
    }
    
    // 解析模型列表
    var modelList = modelListCategory.value?.list?.map {
        // Each category item maps to exactly one ModelListValue, even when its config is absent or
        // is not valid JSON. This keeps modelList index-aligned with modelListCategory.value.list,
        // which the row loop indexes into.
        try {
            // Only the first string of the material config value is parsed, and any further
            // entries are ignored.
            val valueString = it?.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
            GsonProvider.gson.fromJson(valueString, ModelListValue::class.java) ?: ModelListValue()
        } catch (e: Exception) {
            // A parse failure gives a default ModelListValue, so its row still renders, using
            // whatever apiSite default that class has.
            ModelListValue()
        }
    } ?: emptyList()
    
    // 分类变化时重新解析模型列表
    LaunchedEffect(modelListCategory.value) {
        // Runs again whenever the category state value changes and repeats the same parsing as the
        // initial pass.
        modelList = modelListCategory.value?.list?.map {
            try {
                val valueString = it?.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
                GsonProvider.gson.fromJson(valueString, ModelListValue::class.java) ?: ModelListValue()
            } catch (e: Exception) {
                ModelListValue()
            }
        } ?: emptyList()
    }
    
    // 自动滚动到选中的模型
    LaunchedEffect(modelList) {
        // Turns the currently selected model type into the apiSite values that can represent it.
        // VEO3 matches either 8 or 9. This is a when expression without else, so any new ModelType
        // value needs a branch here, as it does in the icon, name and description whens below.
        val choiceApiSite = when (generateState.selectedModelType.value) {
            GenerateVideoState.ModelType.PIXVER -> listOf(10)
            GenerateVideoState.ModelType.KELING -> listOf(3)
            GenerateVideoState.ModelType.HAILUO -> listOf(6)
            GenerateVideoState.ModelType.HUOSHAN_LITE -> listOf(4)
            GenerateVideoState.ModelType.HUOSHAN_PRO -> listOf(5)
            GenerateVideoState.ModelType.SORA2 -> listOf(7)
            GenerateVideoState.ModelType.VEO3 -> listOf(8,9)
        }
        
        // A model that is not found gives -1, which coerceAtLeast turns into 0. That falls under
        // the threshold below, so nothing scrolls.
        val index = modelList.indexOfFirst { it.apiSite in choiceApiSite }.coerceAtLeast(0)
        // Only rows from index 5 onward are scrolled to. Scrolling to index - 4 leaves four rows
        // above the selected one. For example, a selected model at index 7 scrolls to item 3, so
        // it shows as the fifth visible row.
        if (index >= 5) {
            listState.animateScrollToItem(index - 4)
        }
    }
    
    // The column has its own navigation-bar padding because the sheet passes zero content insets.
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .fillMaxWidth()
            .background(
                Color(0xFF313239),
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题栏
        Box(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth()
                .height(32.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                modifier = Modifier
                    .align(Alignment.CenterStart),
                text = stringResource(StringResources.model),
                color = Color.White.withAlpha(0.8f),
                fontSize = 16.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W500)
            )
            
            // The close icon only clears visible. The sheet leaves composition on the next
            // recomposition of aiModeChoiceDialog.
            Image(
                painter = painterResource(DrawableRes.svg_icon_close_white_32),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .antiShakeClick {
                        visible.value = false
                    }
            )
        }
        
        // 模型列表
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(412.dp)
                .nestedScroll(nestedScrollConnection),
            state = listState,
            contentPadding = PaddingValues(start = 12.dp, end = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Rows are emitted from the raw category list, but each row's data comes from
            // modelList at the same index. This relies on both lists having the same length, which
            // the parsing above guarantees.
            modelListCategory.value?.list?.forEachIndexed { index, _ ->
                val modelType = when (modelList[index].apiSite) {
                    3 -> GenerateVideoState.ModelType.KELING
                    4 -> GenerateVideoState.ModelType.HUOSHAN_LITE
                    5 -> GenerateVideoState.ModelType.HUOSHAN_PRO
                    6 -> GenerateVideoState.ModelType.HAILUO
                    7 -> GenerateVideoState.ModelType.SORA2
                    10 -> GenerateVideoState.ModelType.PIXVER
                    // Both 8 and 9 map to VEO3, so two rows can share a type and both show the
                    // selected border. Any apiSite not listed, for example 2, is shown as PIXVER.
                    8,9 -> GenerateVideoState.ModelType.VEO3
                    else -> GenerateVideoState.ModelType.PIXVER
                }
                
                // modelType and index are captured per item, so each click handler and border
                // check uses its own row's values.
                item {
                    val shape = RoundedCornerShape(8.dp)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .background(Color.Black.withAlpha(0.2f), shape)
                            .antiShakeClick {
                                // 保存当前模式配置
                                if (isImageToVideo) {
                                    generateState.imageConfigs[generateState.selectedModelType.value]?.style =
                                        generateState.imageStyle.value
                                    generateState.imageConfigs[generateState.selectedModelType.value]?.duration =
                                        generateState.imageDuration.intValue
                                    generateState.imageConfigs[generateState.selectedModelType.value]?.aspect_ratio =
                                        generateState.imageAspectRatio.value
                                    generateState.imageConfigs[generateState.selectedModelType.value]?.openVoice =
                                        generateState.imageOpenVoice.value
                                    generateState.imageConfigs[generateState.selectedModelType.value]?.resolution =
                                        generateState.imageResolution.value
                                } else {
                                    // In text-to-video mode the same five settings go into videoConfigs
                                    // from the video* states, again keyed by the model being left.
                                    generateState.videoConfigs[generateState.selectedModelType.value]?.style =
                                        generateState.videoStyle.value
                                    generateState.videoConfigs[generateState.selectedModelType.value]?.duration =
                                        generateState.videoDuration.intValue
                                    generateState.videoConfigs[generateState.selectedModelType.value]?.aspect_ratio =
                                        generateState.videoAspectRatio.value
                                    generateState.videoConfigs[generateState.selectedModelType.value]?.openVoice =
                                        generateState.videoOpenVoice.value
                                    generateState.videoConfigs[generateState.selectedModelType.value]?.resolution =
                                        generateState.videoResolution.value
                                }
                                
                                // Changing the shared selected type moves the white border to this
                                // row and is what the rest of the screen reads as the chosen
                                // model.
                                generateState.selectedModelType.value = modelType
                                // The sheet closes right after a pick, so a tap selects and
                                // dismisses in one step.
                                visible.value = false
                            }
                            .border(
                                1.dp,
                                if (generateState.selectedModelType.value == modelType) {
                                    // Only rows whose type equals the selected type get a visible
                                    // border. The others keep a transparent one of the same width,
                                    // so row layout does not shift when the selection changes.
                                    Color.White
                                } else {
                                    Color.Transparent
                                },
                                RoundedCornerShape(9.dp)
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // 模型图标
                        Image(
                            modifier = Modifier
                                .size(32.dp)
                                .padding(start = 12.dp)
                                .align(Alignment.CenterVertically),
                            painter = painterResource(
                                when (modelType) {
                                    GenerateVideoState.ModelType.HAILUO -> DrawableIds.hailuo_icon
                                    GenerateVideoState.ModelType.PIXVER -> DrawableIds.pixver_icon
                                    GenerateVideoState.ModelType.KELING -> DrawableIds.keling_icon
                                    // HUOSHAN_LITE and HUOSHAN_PRO share one icon and are told
                                    // apart only by the name and description text.
                                    GenerateVideoState.ModelType.HUOSHAN_LITE -> DrawableIds.firetown_icon
                                    GenerateVideoState.ModelType.HUOSHAN_PRO -> DrawableIds.firetown_icon
                                    GenerateVideoState.ModelType.SORA2 -> DrawableIds.sora2_icon
                                    GenerateVideoState.ModelType.VEO3 -> DrawableIds.veo_icon
                                }
                            ),
                            contentDescription = ""
                        )
                        
                        // 模型信息
                        Column(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // 模型名称
                                Text(
                                    modifier = Modifier
                                        .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                                        .align(Alignment.CenterVertically),
                                    text = when (modelType) {
                                        // Names are chosen from modelType, not from the parsed
                                        // config, so rows that map to the same type show the same
                                        // name.
                                        GenerateVideoState.ModelType.HAILUO -> stringResource(StringResources.hailuo02)
                                        GenerateVideoState.ModelType.PIXVER -> stringResource(StringResources.pixverse4_5)
                                        GenerateVideoState.ModelType.KELING -> stringResource(StringResources.kling2_1)
                                        GenerateVideoState.ModelType.HUOSHAN_LITE -> stringResource(StringResources.seedance_lite)
                                        GenerateVideoState.ModelType.HUOSHAN_PRO -> stringResource(StringResources.seedance_pro)
                                        GenerateVideoState.ModelType.SORA2 -> stringResource(StringResources.sora2)
                                        GenerateVideoState.ModelType.VEO3 -> stringResource(StringResources.Veo_3_1)
                                    },
                                    color = Color.White.withAlpha(0.8f),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.W400,
                                )
                                
                                // 新模型或热门模型标签
                                if (modelList[index].isNew) {
                                    // The new tag takes priority. When isNew is true the hot tag
                                    // is never shown, even if isHot is also true.
                                    Box(
                                        modifier = Modifier
                                            .padding(start = 2.dp, top = 10.dp)
                                            .wrapContentSize()
                                            .background(
                                                Brush.horizontalGradient(
                                                    listOf(
                                                        Color(0xFFFFFB20),
                                                        Color(0xFF6FFF3F)
                                                    )
                                                ),
                                                RoundedCornerShape(
                                                    topStart = 6.dp,
                                                    bottomEnd = 10.dp,
                                                    topEnd = 10.dp
                                                )
                                            )
                                    ) {
                                        Text(
                                            text = stringResource(StringResources.newtext),
                                            color = ThemeColors.newTagText,
                                            modifier = Modifier
                                                .padding(
                                                    start = 4.dp,
                                                    top = 2.dp,
                                                    end = 3.dp,
                                                    bottom = 2.dp
                                                )
                                                .align(Alignment.Center),
                                            fontSize = 10.sp,
                                            fontStyle = FontStyle.Italic,
                                            fontWeight = FontWeight.W700,
                                            style = VenAppTheme.defaultTextStyle
                                        )
                                    }
                                } else {
                                    // The hot tag appears only for entries that are not new. An
                                    // entry with neither flag gets no tag.
                                    if (modelList[index].isHot) {
                                        Box(
                                            modifier = Modifier
                                                .padding(start = 2.dp, top = 10.dp)
                                                .wrapContentSize()
                                                .background(
                                                    Brush.horizontalGradient(
                                                        listOf(
                                                            Color(0xFFFF685D),
                                                            Color(0xFFFFE667)
                                                        )
                                                    ),
                                                    RoundedCornerShape(
                                                        topStart = 6.dp,
                                                        bottomEnd = 10.dp,
                                                        topEnd = 10.dp
                                                    )
                                                )
                                        ) {
                                            Text(
                                                text = stringResource(StringResources.hot_mytext),
                                                color = Color.Black,
                                                modifier = Modifier
                                                    .padding(
                                                        start = 2.dp,
                                                        top = 2.dp,
                                                        end = 5.dp,
                                                        bottom = 3.dp
                                                    )
                                                    .align(Alignment.Center),
                                                fontSize = 10.sp,
                                                fontStyle = FontStyle.Italic,
                                                fontWeight = FontWeight.W700,
                                                style = VenAppTheme.defaultTextStyle
                                            )
                                        }
                                    }
                                }
                            }
                            
                            // 模型描述
                            Text(
                                text = when (modelType) {
                                    // Descriptions follow the same modelType choice as the icon
                                    // and name, so all three always agree for a row.
                                    GenerateVideoState.ModelType.HAILUO -> stringResource(StringResources.hailuo02_description)
                                    GenerateVideoState.ModelType.PIXVER -> stringResource(StringResources.pixverse5_description)
                                    GenerateVideoState.ModelType.KELING -> stringResource(StringResources.kling2_1_description)
                                    GenerateVideoState.ModelType.HUOSHAN_LITE -> stringResource(StringResources.seedance_lite_description)
                                    GenerateVideoState.ModelType.HUOSHAN_PRO -> stringResource(StringResources.seedance_pro_description)
                                    GenerateVideoState.ModelType.SORA2 -> stringResource(StringResources.sora2_description)
                                    GenerateVideoState.ModelType.VEO3 -> stringResource(StringResources.Veo_3_1_description)
                                },
                                modifier = Modifier.padding(start = 8.dp),
                                color = Color.White.withAlpha(0.5f),
                                fontSize = 13.sp,
                                style = VenAppTheme.defaultTextStyle
                            )
                        }
                    }
                }
            }
        }
        
        // This spacer also applies navigation-bar padding, adding 16 dp plus a second bar inset
        // below the list on top of the column's own padding.
        Spacer(modifier = Modifier
            .height(16.dp)
            .navigationBarsPadding()
        )
    }
}

// 主组件
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun aiModeChoiceDialog(isImageToVideo: Boolean): MutableState<Boolean> {
    // skipPartiallyExpanded opens the sheet straight to full height. confirmValueChange refuses
    // only the Hidden target, so the sheet state will not settle at hidden by itself, for example
    // from a swipe down. Closing instead happens through visible, which removes the sheet from
    // composition.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { targetValue ->
            when (targetValue) {
                SheetValue.Hidden -> false
                else -> true
            }
        }
    )
    
    // One flag per call site, kept across recompositions. It starts false, so nothing is shown
    // until the caller sets it.
    val visible = remember { mutableStateOf(false) }
    
    // The sheet exists in composition only while the flag is true, which also resets DialogView's
    // remembered list state and category lookup each time it opens.
    if (visible.value) {
        // No drag handle is drawn, and no window insets are applied here. Bottom spacing is left
        // to the navigation-bar padding inside DialogView.
        ModalBottomSheet(
            onDismissRequest = { visible.value = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = 12.dp,
                topEnd = 12.dp
            ),
            containerColor = ThemeColors.sheetBackground,
            dragHandle = null,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
            properties = ModalBottomSheetProperties()
        ) {
            // The same visible state is passed down, so the close icon and row taps dismiss the
            // sheet the same way onDismissRequest does.
            DialogView(visible, isImageToVideo)
        }
    }
    
    // Returning the state lets the caller open the sheet by setting value to true and watch when
    // the sheet closes.
    return visible
}
