/*
 * Renders the option pickers and the create button of an image-to-video form, all reading and
 * writing the shared state held by LocalGenerateVideo. ResolutionView, AspectratioView,
 * DurationView, ModeSelectView and StyleListView each map a tap to one field of that state:
 * selectedResolution, selectedRatio, selectedIndex, modeIndex or selectedStyle. The resolution,
 * aspect and duration lists change with modelType, so switching models can leave a stored value
 * that no shown button matches. SubBtnView watches the same fields to recompute the credit cost through
 * ResolutionScaler. A tap on it starts the submit in a coroutine, and once the view model reports
 * a generated URL it opens the result screen. DurationView and ResolutionView both write duration
 * values to selectedIndex.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.generateVideo.viewmodel.GenerateVideoViewModel
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.result.ResutActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AiFunction.AiModelTypes
import unnamed.GenerateVideoState.ModelType

/**
 * Shows one equal-width button per resolution the current model offers and stores the tapped label
 * string in selectedResolution.
 */
@Composable
fun ResolutionView() {
    val generateState = LocalGenerateVideo.current

    // The choices come from an exhaustive when over modelType, so adding a ModelType entry fails
    // to compile until it gets a list here. Lists run from lowest to highest, so index 2 is the
    // third entry; for HAILUO that is "1080p".
    val resolution =
        when (generateState.modelType.value) {
            ModelType.HAILUO -> {
                listOf("512p", "768p", "1080p")
            }

            ModelType.KELING -> {
                listOf("480p", "720p", "1080p")
            }

            ModelType.HUOSHAN_LITE -> {
                listOf("480p", "720p", "1080p")
            }

            ModelType.HUOSHAN_PRO -> {
                listOf("480p", "720p", "1080p")
            }

            ModelType.PIXVER -> {
                listOf("360p", "540p", "720p", "1080p")
            }

            ModelType.SORA2 -> {
                listOf("720p")
            }

            ModelType.VEO3 -> {
                listOf("720p", "1080p")
            }
        }

    // Duration value that DurationView uses for its first button on HAILUO (6, labelled "6s"); 5
    // for every other model, though only the HAILUO branch below reads it.
    val selectindex = if (generateState.modelType.value == ModelType.HAILUO) 6 else 5

    // 主容器布局
    Row(
        modifier =
            Modifier
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Buttons are laid out left to right with a 12dp gap before every one except the first,
        // and weight(1f) splits the row evenly, so for PIXVER four buttons share the width.
        resolution.forEachIndexed { index, value ->
            if (index != 0) {
                Spacer(
                    Modifier.width(12.dp),
                )
            }

            // The click handler goes before fillMaxHeight, clip and border in the chain, so the
            // whole 40dp-high cell reacts to taps.
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .antiShakeClick {
                            // 1080p on HAILUO also forces its fixed duration
                            if (generateState.modelType.value == ModelType.HAILUO && index == 2) {
                                // On HAILUO, picking 1080p (index 2) also moves the duration to 6,
                                // the first duration button; DurationView then ignores taps on its
                                // 10s button while 1080p stays selected.
                                generateState.selectedIndex.intValue = selectindex
                            }

                            // Stores the label string itself, not the index, so the highlight
                            // below and the credit cost match by text, for example "1080p".
                            generateState.selectedResolution.value = resolution[index]
                        }.fillMaxHeight()
                        .clip(RoundedCornerShape(8.dp))
                        .border(
                            1.dp,
                            if (generateState.selectedResolution.value == value) {
                                // A selected cell gets a blue-to-purple gradient border; the
                                // others get a flat 10% white border drawn as a two-stop gradient
                                // of one colour.
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xFF343DFC),
                                        Color(0xFFB31CF1),
                                    ),
                                )
                            } else {
                                Brush.horizontalGradient(
                                    colors =
                                        listOf(
                                            Color.White.copy(alpha = 0.10f),
                                            Color.White.copy(alpha = 0.10f),
                                        ),
                                )
                            },
                            shape = RoundedCornerShape(9.dp),
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                // Label text is purple when its value equals selectedResolution and white
                // otherwise.
                Text(
                    value,
                    modifier = Modifier.align(Alignment.Center),
                    color = if (generateState.selectedResolution.value == value) Color(0xFF9B64FF) else Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Horizontally scrolling strip of style thumbnails; tapping one stores its style key in
 * selectedStyle, and the first entry stores null.
 */
@Composable
fun StyleListView() {
    val generateState = LocalGenerateVideo.current
    val context = LocalContext.current

    // The list is remembered without keys, so its labels are read from resources once, when this
    // composable first enters composition.
    val list =
        remember {
            // Each Triple is (label, drawable id, style key); the "no style" entry has a null key,
            // so selectedStyle == null means that tile shows as selected.
            listOf(
                Triple(context.getString(StringResources.no_style), DrawableIds.no_style_icon, null),
                Triple(context.getString(StringResources.anime1), DrawableIds.anime_icon, "anime"),
                Triple(context.getString(StringResources.animation), DrawableIds.animation_icon, "3d_animation"),
                Triple(context.getString(StringResources.comic), DrawableIds.comic_icon, "comic"),
                Triple(context.getString(StringResources.cyberpunk), DrawableIds.cyberpunk_icon, "cyberpunk"),
                Triple(context.getString(StringResources.clay), DrawableIds.clay_icon, "clay"),
            )
        }

    LazyRow(
        modifier =
            Modifier
                .padding(start = 12.dp, top = 8.dp, bottom = 16.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
    ) {
        // One lazy item per entry; the list is fixed, so all six tiles are always emitted in this
        // order.
        list.forEach { option ->
            item {
                Column(
                    modifier =
                        Modifier
                            .width(74.dp)
                            .wrapContentHeight()
                            .padding(start = 12.dp)
                            .antiShakeClick {
                                // Equality with the stored key drives the frame in drawBehind, so
                                // tapping the current tile again just stores the same key.
                                generateState.selectedStyle.value = option.third
                            },
                    verticalArrangement = Arrangement.Center,
                ) {
                    Box(
                        modifier =
                            Modifier
                                .size(68.dp)
                                .drawBehind {
                                    // Draws a 3dp stroked rectangle behind the 68dp image box,
                                    // purple for the selected key and transparent otherwise. The
                                    // 1dp padding after drawBehind insets the image so most of the
                                    // stroke stays visible around it.
                                    drawRect(
                                        color = if (generateState.selectedStyle.value == option.third) Color(0xFFB31CF1) else Color.Transparent,
                                        topLeft = Offset.Zero,
                                        size = this.size,
                                        style = Stroke(3.dp.toPx()),
                                    )
                                }.padding(1.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            painter = painterResource(id = option.second),
                            contentDescription = "",
                            modifier =
                                Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.FillBounds,
                        )
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        modifier =
                            Modifier
                                .fillMaxWidth(),
                        text = option.first,
                        color = Color.White,
                        fontSize = 12.sp,
                        style =
                            TextStyle(
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400,
                            ),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * Create button that shows the credit cost, tracks the user's subscription data and, after a
 * generated URL arrives, opens the result screen. usageCount is not read here; it is handed to
 * ImageToVideoSubmitContinuation on each tap.
 */
@Composable
fun SubBtnView(usageCount: MutableIntState) {
    val context = LocalContext.current
    // True only when both the prompt text and the negative prompt are non-blank; it dims the
    // button and hides the cost when false.
    var isSubVisible by remember { mutableStateOf(false) }
    val isDarkMode = LocalDarkOverride.current

    // The three view models are taken from the activity that ContextUtils.findActivity resolves,
    // so they are shared with other screens of that activity. If no activity is found, each one is
    // null and the later uses are skipped through the ?. calls.
    val mLoadVm =
        ContextUtils.findActivity(context)?.let {
            viewModel<LoadingDialogViewModel>(viewModelStoreOwner = it, extras = it.defaultViewModelCreationExtras)
        }

    val viewModel =
        ContextUtils.findActivity(context)?.let {
            viewModel<GenerateVideoViewModel>(viewModelStoreOwner = it, extras = it.defaultViewModelCreationExtras)
        }
    val userViewModel =
        ContextUtils.findActivity(context)?.let {
            viewModel<UserViewModel>(viewModelStoreOwner = it, extras = it.defaultViewModelCreationExtras)
        }

    val generateState = LocalGenerateVideo.current

    var timerCount by remember { mutableIntStateOf(0) }

    val scope = rememberCoroutineScope()
    // Starts from DataHelper.getUserSubData() and is replaced below once the view model has a
    // non-null value.
    var userData by remember { mutableStateOf(DataHelper.getUserSubData()) }

    LaunchedEffect(
        generateState.promptText.value,
        generateState.negativePrompt.value,
    ) {
        // Rerun only when one of the two prompt strings changes, so the button state follows edits
        // without recomputing on every recomposition.
        isSubVisible = !generateState.promptText.value.isBlank() && !generateState.negativePrompt.value.isBlank()
    }

    // This call sits directly in the composable body, so it runs again on every recomposition of
    // SubBtnView, not just once.
    userViewModel?.requestUserSubData()
    // Reading the value here lets a new response change the key of the effect below, which then
    // copies it into userData.
    val mUserInfoResponse = userViewModel?.userSubData?.value

    LaunchedEffect(mUserInfoResponse) {
        if (userViewModel?.userSubData?.value != null) {
            userData = userViewModel.userSubData.value
        }
    }

    // Cost is recomputed whenever duration, resolution, durationState, model or mode
    // changes. For example, choosing "1080p" on HAILUO changes both selectedResolution and
    // selectedIndex, and the effect runs again with the new pair.
    LaunchedEffect(
        generateState.selectedIndex.intValue,
        generateState.selectedResolution.value,
        generateState.durationState.value,
        generateState.modelType.value,
        generateState.modeIndex.intValue,
    ) {
        // The result is shown next to the button text and is also passed on submit, so both always
        // use the latest computed value.
        timerCount = ResolutionScaler.INSTANCE.resolveValue(
            generateState.modelType.value,
            generateState.selectedIndex.intValue,
            generateState.selectedResolution.value,
            generateState.durationState.value,
            generateState.modeIndex.intValue,
        )
    }

    // Keying the effect on the URL value means it fires again each time a new URL is published; a
    // null or blank URL does nothing.
    val generatUrl = viewModel?.generateUrl?.value
    LaunchedEffect(generatUrl) {
        if (viewModel != null && !viewModel.generateUrl.value.isNullOrBlank()) {

            // Shows the loading fragment through the activity's supportFragmentManager before
            // starting the result screen; without an activity this step is skipped.
            ContextUtils.findActivity(context)?.supportFragmentManager?.let {
                LoadingFragment.LAUNCHER.dismiss(it)
            }

            // Opens ResutActivity with the generated URL, the image-to-video model type, the
            // request's config and the view model's taskId; the second argument is an empty
            // string, and the flags are passed in the order false, true, false.
            ResutActivity.Launcher.launch(
                context,
                "",
                viewModel.generateUrl.value,
                AiModelTypes.AI_ImageToVideo,
                false,
                true,
                false,
                config = viewModel.getResultData(),
                taskId = viewModel.taskId,
            )
        }
    }

    // The whole 56dp-high padded area is the tap target, including the margins around the gradient
    // pill.
    Box(
        modifier =
            Modifier
                .antiShakeClick {
                    // The submit runs on Dispatchers.Default inside the composition's scope, so
                    // the UI thread is not blocked, and the job is cancelled if SubBtnView leaves
                    // composition.
                    scope.launch(Dispatchers.Default) {
                        // The submit receives isSubVisible and timerCount as read when the tap
                        // fires, so it can tell a disabled-looking press from an enabled one and
                        // bill the cost currently shown.
                        imageToVideoSubmit(context, userData, generateState, usageCount, viewModel, isDarkMode, mLoadVm, isSubVisible, timerCount)
                    }
                }.fillMaxWidth()
                .padding(start = 12.dp, top = 20.dp, end = 12.dp, bottom = 10.dp)
                .height(56.dp),
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(
                        brush =
                            Brush.horizontalGradient(
                                colors =
                                    if (isSubVisible) {
                                        // A full-strength gradient when the prompts are filled;
                                        // otherwise the same two colours at 60% alpha, which makes
                                        // the button look disabled.
                                        listOf(
                                            Color(0xFF343DFC),
                                            Color(0xFFB31CF1),
                                        )
                                    } else {
                                        listOf(
                                            Color(0xFF343DFC).copy(alpha = 0.6f),
                                            Color(0xFFB31CF1).copy(alpha = 0.6f),
                                        )
                                    },
                            ),
                        shape = RoundedCornerShape(16.dp),
                    ),
            contentAlignment = Alignment.Center,
        ) {
            // 内容布局
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // 文字
                Text(
                    text = stringResource(id = StringResources.create),
                    color = if (isSubVisible) Color.White else Color.White.copy(alpha = 0.6f),
                    fontSize = 16.sp,
                    style = DefaultTextStyle.copy(fontWeight = FontWeight.W600),
                    textAlign = TextAlign.Center,
                )

                // The coin icon and cost number slide in only when isSubVisible is true. Inside
                // this block the text colour test always resolves to full white, because the block
                // is only shown when isSubVisible is true.
                AnimatedVisibility(visible = isSubVisible) {
                    // 内容布局
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // 图标
                        Image(
                            painter = painterResource(id = DrawableIds.icon_gold_use_icon),
                            contentDescription = "",
                            modifier = Modifier.padding(start = 16.dp).width(16.dp).height(19.dp),
                        )
                        // 文字
                        Text(
                            modifier = Modifier.padding(start = 3.dp),
                            text = timerCount.toString(),
                            color = if (isSubVisible) Color.White else Color.White.copy(alpha = 0.6f),
                            fontSize = 16.sp,
                            style = DefaultTextStyle,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Row of aspect-ratio tiles for the current model; tapping one stores its label, such as "16:9",
 * into selectedRatio.
 */
@Composable
fun AspectratioView() {
    val generateState = LocalGenerateVideo.current

    // 宽高比数据列表
    val aspectRatios =
        when (generateState.modelType.value) {
            // Each Triple is (width, height, label) handed to AspectRatioItem, with the two
            // numbers in the label's proportion, e.g. 24x14 for 16:9 and 14x24 for 9:16.
            ModelType.HAILUO -> {
                listOf(
                    Triple(20, 20, "1:1"),
                    Triple(24, 18, "4:3"),
                    Triple(24, 14, "16:9"),
                    Triple(18, 24, "3:4"),
                    Triple(14, 24, "9:16"),
                )
            }

            ModelType.KELING -> {
                listOf(
                    Triple(20, 20, "1:1"),
                    Triple(24, 14, "16:9"),
                    Triple(14, 24, "9:16"),
                )
            }

            ModelType.HUOSHAN_LITE -> {
                listOf(
                    Triple(20, 20, "1:1"),
                    Triple(24, 18, "4:3"),
                    Triple(24, 14, "16:9"),
                    Triple(18, 24, "3:4"),
                    Triple(14, 24, "9:16"),
                    Triple(34, 14, "21:9"),
                )
            }

            ModelType.HUOSHAN_PRO -> {
                listOf(
                    Triple(20, 20, "1:1"),
                    Triple(24, 18, "4:3"),
                    Triple(24, 14, "16:9"),
                    Triple(18, 24, "3:4"),
                    Triple(14, 24, "9:16"),
                    Triple(34, 14, "21:9"),
                )
            }

            ModelType.PIXVER -> {
                listOf(
                    Triple(20, 20, "1:1"),
                    Triple(24, 18, "4:3"),
                    Triple(24, 14, "16:9"),
                    Triple(18, 24, "3:4"),
                    Triple(14, 24, "9:16"),
                )
            }

            ModelType.SORA2 -> {
                listOf(
                    Triple(24, 14, "16:9"),
                    Triple(14, 24, "9:16"),
                )
            }

            // VEO3 lists 9:16 before 16:9, so index 0 means portrait for this model but 16:9 for
            // SORA2.
            ModelType.VEO3 -> {
                listOf(
                    Triple(14, 24, "9:16"),
                    Triple(24, 14, "16:9"),
                )
            }
        }

    LazyRow(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 8.dp, end = 12.dp)
                .height(84.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The stored value is the label, not the position, so after a model switch a ratio the
        // new list lacks, for example 4:3 on KELING, shows no tile as selected.
        for (index in 0 until aspectRatios.size) {
            item {
                // isSelected compares this tile's label with selectedRatio, which is kept apart
                // from the duration that DurationView and ResolutionView write to selectedIndex.
                AspectRatioItem(
                    aspectRatio = aspectRatios[index],
                    isSelected = aspectRatios[index].third == generateState.selectedRatio.value,
                    onSelected = {
                        // 处理选中逻辑, index是选中的索引
                        generateState.selectedRatio.value = aspectRatios[index].third
                    },
                )
            }
        }
    }
}

/**
 * Duration picker with two buttons, or three for SORA2 and VEO3, each storing its length in
 * seconds into selectedIndex.
 */
@Composable
fun DurationView() {
    val generateState = LocalGenerateVideo.current

    // 处理选中逻辑, index是选中的索引
    fun setSelected(index: Int) {
        // While HAILUO is at "1080p" the second (10s) button does nothing; ResolutionView has
        // already set the duration to 6 at that point.
        if (generateState.modelType.value == ModelType.HAILUO && generateState.selectedResolution.value == "1080p") {
            return
        }
        generateState.selectedIndex.intValue = index
    }

    // Unconditional setter used by the first and third buttons, which stay selectable at any
    // resolution.
    fun setSelct(index: Int) {
        generateState.selectedIndex.intValue = index
    }
    // First button value: HAILUO 6, SORA2 and VEO3 4, all others 5. The label text below spells
    // out the same number, so for KELING the button reads "5s" and stores 5.
    val selctindex = if (generateState.modelType.value == ModelType.HAILUO) 6 else if (generateState.modelType.value == ModelType.SORA2) {
        4
    } else if (generateState.modelType.value == ModelType.VEO3) {
        4
    }  else {
        5
    }

    // Second button value: 10 for HAILUO, KELING and both HUOSHAN types, 6 for VEO3, and 8 for the
    // rest (PIXVER and SORA2). For example, SORA2 shows "8s" and stores 8.
    val selctindex2 = if (generateState.modelType.value == ModelType.HAILUO) 10 else if (generateState.modelType.value == ModelType.VEO3) {
        6
    }  else if (generateState.modelType.value == ModelType.KELING) {
        10
    }  else if (generateState.modelType.value == ModelType.HUOSHAN_PRO) {
        10
    } else if (generateState.modelType.value == ModelType.HUOSHAN_LITE) {
        10
    }else{
        8
    }

    // Third button value: 12 for SORA2 and 8 otherwise. It is only shown for SORA2 and VEO3, so
    // VEO3 offers 4, 6 and 8 seconds.
    val selctindex3 = if (generateState.modelType.value == ModelType.SORA2) 12 else 8

    // 主容器布局
    Row(
        modifier =
            Modifier
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
            // First duration button, always present; it is highlighted when selectedIndex equals
            // its value.
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .antiShakeClick {
                            // The duration number itself is stored, so the highlight and
                            // ResolutionScaler.getCreditCost both read seconds from selectedIndex.
                            setSelct(selctindex)
                        }.fillMaxHeight()
                        .clip(RoundedCornerShape(8.dp))
                        .border(
                            1.dp,
                            if (generateState.selectedIndex.intValue == selctindex) {
                                Brush.horizontalGradient(listOf(Color(0xFF343DFC), Color(0xFFB31CF1)))
                            } else {
                                Brush.horizontalGradient(colors = listOf(Color.White.copy(alpha = 0.10f), Color.White.copy(alpha = 0.10f)))
                            },
                            shape = RoundedCornerShape(9.dp),
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                if (generateState.modelType.value == ModelType.HAILUO) "6s" else if (generateState.modelType.value == ModelType.SORA2) {
                    "4s"
                } else if (generateState.modelType.value == ModelType.VEO3) {
                    "4s"
                } else "5s",
                    modifier = Modifier.align(Alignment.Center),
                    color = if (generateState.selectedIndex.intValue == selctindex) Color(0xFF9B64FF) else Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

        Spacer(
            Modifier.width(12.dp),
        )
        // Second duration button; it has three looks: dimmed while HAILUO is at 1080p, gradient
        // when selected, and plain otherwise.
        Box(
            modifier =
                Modifier
                    .weight(1f)
                    .antiShakeClick {
                        setSelected(selctindex2)
                    }.fillMaxHeight()
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        1.dp,
                        if (generateState.modelType.value == ModelType.HAILUO && generateState.selectedResolution.value == "1080p") {
                            // The 4% white border and 60% white text mark the button as
                            // unavailable. This check comes before the selection check, so it wins
                            // even if selectedIndex still equals 10.
                            Brush.horizontalGradient(colors = listOf(Color.White.copy(alpha = 0.04f), Color.White.copy(alpha = 0.04f)))
                        } else if (generateState.selectedIndex.intValue == selctindex2) {
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF343DFC),
                                    Color(0xFFB31CF1),
                                ),
                            )
                        } else {
                            Brush.horizontalGradient(colors = listOf(Color.White.copy(alpha = 0.10f), Color.White.copy(alpha = 0.10f)))
                        },
                        shape = RoundedCornerShape(9.dp),
                    ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The label must stay in step with selctindex2: HAILUO, KELING and the HUOSHAN types
            // read "10s", VEO3 reads "6s", and the rest read "8s".
            Text(
                if (generateState.modelType.value == ModelType.HAILUO||
                    generateState.modelType.value == ModelType.KELING
                    ||  generateState.modelType.value == ModelType.HUOSHAN_LITE||  generateState.modelType.value == ModelType.HUOSHAN_PRO
                ) {
                    "10s"
                } else if (generateState.modelType.value == ModelType.VEO3) {

                    "6s"
                } else  "8s",
                modifier = Modifier.align(Alignment.Center),
                color = if (generateState.modelType.value == ModelType.HAILUO && generateState.selectedResolution.value == "1080p") {
                    Color.White.copy(alpha = 0.6f)
                } else if (generateState.selectedIndex.intValue == selctindex2) {
                    Color(0xFF9B64FF)
                } else {
                    Color.White
                },
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // Only SORA2 and VEO3 get a third button; with weight(1f) the row then splits into three
        // equal cells instead of two.
        if (generateState.modelType.value == ModelType.SORA2 || generateState.modelType.value == ModelType.VEO3){
            Spacer(
                Modifier.width(12.dp),
            )

            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .antiShakeClick {
                            // Always selectable; it stores 12 on SORA2 or 8 on VEO3, matching the
                            // label chosen below.
                            setSelct(selctindex3)
                        }.fillMaxHeight()
                        .clip(RoundedCornerShape(8.dp))
                        .border(
                            1.dp,
                            if (generateState.selectedIndex.intValue == selctindex3) {
                                Brush.horizontalGradient(listOf(Color(0xFF343DFC), Color(0xFFB31CF1)))
                            } else {
                                Brush.horizontalGradient(colors = listOf(Color.White.copy(alpha = 0.10f), Color.White.copy(alpha = 0.10f)))
                            },
                            shape = RoundedCornerShape(9.dp),
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    if (generateState.modelType.value == ModelType.SORA2) "12s" else "8s",
                    modifier = Modifier.align(Alignment.Center),
                    color = if (generateState.selectedIndex.intValue == selctindex3) Color(0xFF9B64FF) else Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Two-way mode switch that stores 9 or 8 into modeIndex; SubBtnView passes modeIndex to the credit
 * cost calculation.
 */
@Composable
fun ModeSelectView() {
    val generateState = LocalGenerateVideo.current

    // 处理选中逻辑, index是选中的索引
    fun setSelected(index: Int) {
        // No guard here; each tap just overwrites modeIndex, and tapping the selected card again
        // changes nothing.
        generateState.modeIndex.intValue = index
    }

    // 主容器布局
    Row(
        modifier =
            Modifier
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(51.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Left card, matched to modeIndex 9, shows the Veo_3_1 title and feature line; both texts
        // turn purple when it is selected.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .antiShakeClick {
                        // The number 9 must match the check in the border and the text colours of
                        // this card, or the card will not highlight after a tap.
                        setSelected(9)
                    }.fillMaxHeight()
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        1.dp,
                        if (generateState.modeIndex.intValue==9) {
                            Brush.horizontalGradient(listOf(Color(0xFF343DFC), Color(0xFFB31CF1)))
                        } else {
                            Brush.horizontalGradient(colors = listOf(Color.White.copy(alpha = 0.10f), Color.White.copy(alpha = 0.10f)))
                        },
                        shape = RoundedCornerShape(9.dp),
                    ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(id = StringResources.Veo_3_1),
                color = if (generateState.modeIndex.intValue==9) Color(0xFF9B64FF) else Color.White,
                fontSize = 12.sp,
                letterSpacing = 1.sp,
                fontWeight = FontWeight.Bold,
            )

            Text(
                stringResource(id = StringResources.Veo_3_1_feature),
                color = if (generateState.modeIndex.intValue==9) Color(0xFF9B64FF) else Color.White,
                fontSize = 11.sp,
                letterSpacing = 1.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        Spacer(
            Modifier.width(12.dp),
        )

        // Right card, matched to modeIndex 8, shows the Veo_3_1_Fast title and feature line with
        // the same highlight rules.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .antiShakeClick {
                        // If modeIndex holds any value other than 8 or 9, neither card is
                        // highlighted.
                        setSelected(8)
                    }.fillMaxHeight()
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        1.dp,
                        if (generateState.modeIndex.intValue==8) {
                            Brush.horizontalGradient(listOf(Color(0xFF343DFC), Color(0xFFB31CF1)))
                        } else {
                            Brush.horizontalGradient(colors = listOf(Color.White.copy(alpha = 0.10f), Color.White.copy(alpha = 0.10f)))
                        },
                        shape = RoundedCornerShape(9.dp),
                    ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(id = StringResources.Veo_3_1_Fast),
                color = if (generateState.modeIndex.intValue==8) Color(0xFF9B64FF) else Color.White,
                fontSize = 12.sp,
                letterSpacing = 1.sp,
                fontWeight = FontWeight.Bold,
            )

            Text(
                stringResource(id = StringResources.Veo_3_1_Fast_feature),
                color = if (generateState.modeIndex.intValue==8) Color(0xFF9B64FF) else Color.White,
                fontSize = 11.sp,
                letterSpacing = 1.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
