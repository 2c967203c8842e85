/*
 * Compose views for the text-to-video settings panel: resolution chips, a style list, aspect-ratio
 * choices, duration chips and the Create button with its credit cost. Every view reads and writes
 * the one GenerateVideoState taken from GenerateVideoLocals, so a choice made in one view changes
 * what the others show; for example, the model type decides which resolutions, ratios and
 * durations are offered. The button view watches that state to keep the cost current, checks the
 * prompt and login when tapped, and then starts generation in a coroutine. When the
 * activity-scoped GenerateVideoViewModel publishes a result URL, the button view closes the
 * loading dialog, opens ResutActivity and clears the URL.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.common.composeUtils.clickableItem
import com.obvinix.ven.common.composeUtils.enabledClickable
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.generateVideo.viewmodel.GenerateVideoViewModel
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.result.ResutActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.GenerateVideoState.ModelType
import kotlinx.coroutines.Dispatchers

/**
 * Shows one equal-width chip per resolution the current model supports, and writes the tapped
 * label into the shared resolution state. The chip whose label equals that state string is drawn
 * as selected. If the stored resolution is not in the current list, for example "360p" kept after
 * switching from PIXVER to HAILUO, no chip is highlighted, and nothing here resets it.
 */
@Composable
fun TextToVideoResolutionView() {
    // The rest of the panel reads this same state object, so a write here recomposes every view
    // that reads the changed field.
    val generateState = GenerateVideoLocals.current
    val modelType = generateState.modelType.value
    // The when has no else branch, so any new ModelType value must be given a resolution list here
    // before the code compiles.
    val resolutions = when (modelType) {
        ModelType.KELING -> listOf(
            "480p",
            "720p",
            "1080p",
        )

        ModelType.HAILUO -> listOf(
            "768p",
            "1080p",
        )

        ModelType.HUOSHAN_LITE, ModelType.HUOSHAN_PRO -> listOf(
            "480p",
            "720p",
            "1080p",
        )

        ModelType.SORA2 -> listOf(
            "720p"
        )

        ModelType.PIXVER -> listOf(
            "360p",
            "540p",
            "720p",
            "1080p",
        )

        ModelType.VEO3 -> listOf(
            "720p",
            "1080p",
        )
    }
    val paddingHorizontal = 12.dp
    val spacing = 8.dp
    // This number is the seconds value of the model's first duration chip, matching the first chip
    // in TextToVideoDurationView: 6 for HAILUO ("6s") and 5 for every other model that reaches
    // that branch.
    val durationIndex = if (generateState.modelType.value == ModelType.HAILUO) {
        6
    } else {
        5
    }
    // The fixed 40dp height together with fillMaxHeight on each chip makes all chips the same
    // height, and weight(1f) splits the width evenly. Three chips, for example, each take a third
    // of the width left after two 12dp spacers.
    Row(
        modifier = Modifier
            .padding(
                start = paddingHorizontal,
                top = spacing,
                end = paddingHorizontal,
                bottom = 16.dp
            )
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The index is only used to find the HAILUO 1080p case and to read the label back from the
        // list.
        resolutions.forEachIndexed { index, resolution ->
            if (index != 0) {
                // A spacer goes before every chip but the first, so the row has n-1 gaps and no
                // trailing gap.
                Spacer(modifier = Modifier.width(paddingHorizontal))
            }
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickableItem {
                        // HAILUO at 1080p keeps the first duration
                        if (generateState.modelType.value == ModelType.HAILUO) {
                            // In HAILUO's list, index 1 is "1080p". Picking it forces the duration
                            // back to 6, because TextToVideoDurationView disables HAILUO's 10s
                            // chip at that resolution. Without this step, a stored 10 would stay
                            // selected while its chip appears disabled.
                            if (index == 1) {
                                generateState.durationIndex.intValue = durationIndex
                            }
                        }
                        // The state stores the label string itself, and the duration view and cost
                        // calculation compare against that string (for example "1080p").
                        generateState.resolution.value = resolutions[index]
                    }
                    .weight(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        width = 1.dp,
                        brush = if (generateState.resolution.value == resolution) {
                            // A selected chip gets the blue-to-purple gradient border. Every other
                            // chip gets a flat 10% white border, built as a two-stop gradient of
                            // the same color so both branches pass a Brush.
                            Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFF343DFC),
                                    Color(0xFFB31CF1)
                                )
                            )
                        } else {
                            Brush.horizontalGradient(
                                colors = listOf(
                                    Color.White.copy(alpha = 0.1f),
                                    Color.White.copy(alpha = 0.1f)
                                )
                            )
                        },
                        shape = RoundedCornerShape(9.dp)
                    )
            ) {
                // The label is tinted purple only when it matches the stored resolution, so the
                // highlight follows the same string comparison as the border.
                Text(
                    text = resolution,
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = if (generateState.resolution.value == resolution) Color(
                        0xFF9B64FF
                    ) else Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Shows a horizontal strip of style presets, each drawn by TextToVideoStyleItem with the shared
 * state. AspectRatioOption is reused here only for its displayName, iconRes and apiValue fields.
 * The first entry has a null apiValue, which marks the "no style" choice, and each of the others
 * carries a fixed lowercase key such as "3d_animation".
 */
@Composable
fun TextToVideoStyleListView() {
    val context = LocalContext.current
    val generateState = GenerateVideoLocals.current
    // remember has no keys, so the list and its localized strings are built once while this view
    // stays in composition, not on every recomposition.
    val items = remember {
        listOf(
            AspectRatioOption(
                displayName = context.getString(R.string.no_style),
                iconRes = R.drawable.no_style_icon,
                apiValue = null
            ),
            AspectRatioOption(
                displayName = context.getString(R.string.anime1),
                iconRes = R.drawable.anime_icon,
                apiValue = "anime"
            ),
            AspectRatioOption(
                displayName = context.getString(R.string.animation),
                iconRes = R.drawable.animation_icon,
                apiValue = "3d_animation"
            ),
            AspectRatioOption(
                displayName = context.getString(R.string.comic),
                iconRes = R.drawable.comic_icon,
                apiValue = "comic"
            ),
            AspectRatioOption(
                displayName = context.getString(R.string.cyberpunk),
                iconRes = R.drawable.cyberpunk_icon,
                apiValue = "cyberpunk"
            ),
            AspectRatioOption(
                displayName = context.getString(R.string.clay),
                iconRes = R.drawable.clay_icon,
                apiValue = "clay"
            )
        )
    }
    // The end padding is 0, so the last style can scroll flush to the screen edge, unlike the
    // aspect-ratio row, which pads both sides.
    LazyRow(
        modifier = Modifier
            .padding(start = 12.dp, top = 8.dp, end = 0.dp, bottom = 16.dp)
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Each style is added as its own item without a key. Items are therefore tracked by
        // position, which holds because the list never changes.
        for (style in items) {
            item {
                TextToVideoStyleItem(generateState, style)
            }
        }
    }
}

/**
 * Builds the aspect-ratio choices for the current model and hands the whole list plus one index to
 * AspectRatioItemContent for each cell. The width and height values keep roughly the named shape:
 * 24 by 18 is exactly 4:3, and 24 by 14 gives 1.71 against 16:9's 1.78. The list is rebuilt on
 * every recomposition, so it always follows the latest model type.
 */
@Composable
fun AspectRatioView() {
    val generateState = GenerateVideoLocals.current
    val items = when (generateState.modelType.value) {
        ModelType.KELING -> {
            // KELING offers only square, landscape and portrait.
            listOf(
                AspectRatioOption(
                    width = 20,
                    height = 20,
                    displayName = "1:1"
                ),
                AspectRatioOption(
                    width = 24,
                    height = 14,
                    displayName = "16:9"
                ),
                AspectRatioOption(
                    width = 14,
                    height = 24,
                    displayName = "9:16"
                ),
            )
        }

        // Both HUOSHAN models share the widest set and are the only ones with 21:9, drawn as 34 by
        // 14 (about 2.43).
        ModelType.HUOSHAN_LITE, ModelType.HUOSHAN_PRO -> {
            listOf(
                AspectRatioOption(
                    width = 20,
                    height = 20,
                    displayName = "1:1"
                ),
                AspectRatioOption(
                    width = 24,
                    height = 18,
                    displayName = "4:3"
                ),
                AspectRatioOption(
                    width = 24,
                    height = 14,
                    displayName = "16:9"
                ),
                AspectRatioOption(
                    width = 18,
                    height = 24,
                    displayName = "3:4"
                ),
                AspectRatioOption(
                    width = 14,
                    height = 24,
                    displayName = "9:16"
                ),
                AspectRatioOption(
                    width = 34,
                    height = 14,
                    displayName = "21:9"
                ),
            )
        }

        ModelType.SORA2 -> {
            listOf(
                AspectRatioOption(
                    width = 24,
                    height = 14,
                    displayName = "16:9"
                ),
                AspectRatioOption(
                    width = 14,
                    height = 24,
                    displayName = "9:16"
                ),
            )
        }

        // VEO3 lists portrait before landscape, the reverse of SORA2, so index 0 means a different
        // ratio for each of these two models.
        ModelType.VEO3 -> {
            listOf(
                AspectRatioOption(
                    width = 14,
                    height = 24,
                    displayName = "9:16"
                ),
                AspectRatioOption(
                    width = 24,
                    height = 14,
                    displayName = "16:9"
                )
            )
        }

        else -> {
            // The fallback covers HAILUO, PIXVER and any model type not matched above, and offers
            // five ratios with no 21:9.
            listOf(
                AspectRatioOption(
                    width = 20,
                    height = 20,
                    displayName = "1:1"
                ),
                AspectRatioOption(
                    width = 24,
                    height = 18,
                    displayName = "4:3"
                ),
                AspectRatioOption(
                    width = 24,
                    height = 14,
                    displayName = "16:9"
                ),
                AspectRatioOption(
                    width = 18,
                    height = 24,
                    displayName = "3:4"
                ),
                AspectRatioOption(
                    width = 14,
                    height = 24,
                    displayName = "9:16"
                ),
            )
        }
    }

    // The fixed 83dp height keeps the row the same size whichever model's list is shown. spacedBy
    // adds 12dp only between cells.
    LazyRow(
        modifier = Modifier
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 16.dp)
            .fillMaxWidth()
            .height(83.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Cells are created by index, because AspectRatioItemContent receives the full list and
        // picks its own entry.
        for (index in 0 until items.size) {
            item {
                AspectRatioItemContent(
                    state = generateState,
                    options = items,
                    index = index
                )
            }
        }
    }
}

/**
 * Draws the Create button and keeps several effects that feed it: a one-time user refresh,
 * tracking of subscription data, the prompt-present flag, the cost for the current settings, and
 * handling of finished results. The button is tappable only when the prompt has non-blank text.
 * usageCount is passed through untouched to runGenerateAction.
 */
@Composable
fun TextToVideoBtnView(usageCount: MutableIntState) {
    val context = LocalContext.current
    val isLight = LocalIsLightTheme.current
    val generateState = GenerateVideoLocals.current
    // This scope is tied to the composition, so generation and login-refresh coroutines launched
    // from the button are cancelled when this view leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val composeView = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val ldDialog = rememberLoadingDialog()
    // The value starts from the locally stored subscription data and is later replaced by the view
    // model's data. handleCreateClick receives this state so that the generation step reads the
    // latest value at run time.
    var userData = remember { mutableStateOf<UserSubData?>(DataHelper.getUserSubData()) }
    // The flag starts false and is set by the effect below after the first composition. For a
    // frame or so, even a prefilled prompt shows the dimmed, disabled button.
    val hasPrompt = remember { mutableStateOf(false) }
    // This stays 0 until the cost effect first runs. The same state object is handed to the
    // generation step, so that step sees the cost current when it runs.
    val costState = remember { mutableIntStateOf(0) }

    // Without a prompt the gradient is drawn at 60% alpha to match the disabled click.
    val colorList = when (hasPrompt.value) {
        true -> listOf(
            Color(0xFF343DFC),
            Color(0xFFB31CF1),
        )

        else -> listOf(
            Color(0xFF343DFC).copy(alpha = 0.6f),
            Color(0xFFB31CF1).copy(alpha = 0.6f),
        )
    }
    // 创建水平渐变画笔
    val horizontalGradientBrush = Brush.horizontalGradient(
        colors = colorList
    )
    // All three view models are scoped to the host activity, so they are shared with other screens
    // in it. If no activity is found, all three are null, the effects below do nothing, and the
    // click passes nulls on.
    val userViewModel =
        ContextUtils.getActivity(context = context)?.let { viewModel<UserViewModel>(it) }
    val ldDialogViewModel = ContextUtils.getActivity(context = context)
        ?.let { viewModel<LoadingDialogViewModel>(it) }
    val generateVideoViewModel =
        ContextUtils.getActivity(context = context)
            ?.let { viewModel<GenerateVideoViewModel>(it) }
    // The Unit key runs this once each time the view enters composition.
    LaunchedEffect(Unit) {
        userViewModel?.let { it1 -> it1.refreshUserData() }
    }
    // The key is the current subscription value, so the effect restarts whenever it changes. A
    // null value is ignored, which keeps the last known data rather than clearing it.
    LaunchedEffect(userViewModel?.getUserSubData()?.value) {
        val subData = userViewModel?.getUserSubData()?.value
        if (subData != null) {
            userData.value = userViewModel?.getUserSubData()?.value
        }
    }
    // Whitespace-only prompts count as empty, so "   " leaves the button disabled.
    LaunchedEffect(generateState.prompt.value) {
        hasPrompt.value = generateState.prompt.value.isNotBlank()
    }
    // The cost is recomputed whenever any of the five inputs it is calculated from changes. For
    // example, picking another duration chip changes durationIndex and restarts this effect.
    LaunchedEffect(
        generateState.durationIndex.intValue,
        generateState.resolution.value,
        generateState.isWatermarkFree.value,
        generateState.modelType.value,
        generateState.resolutionIndex.intValue
    ) {
        costState.intValue = ResolutionScaler.INSTANCE.resolveValue(
            generateState.modelType.value,
            generateState.durationIndex.intValue,
            generateState.resolution.value,
            generateState.isWatermarkFree.value,
            generateState.resolutionIndex.intValue
        )
    }
    // The effect is keyed on the result URL, so it runs each time the view model publishes a new
    // value, including the empty string written back below.
    LaunchedEffect(generateVideoViewModel?.getResultVideoUrl()?.value) {
        val videoUrl = generateVideoViewModel?.getResultVideoUrl()?.value

        // The isNotBlank() == true check turns a null URL into false. The empty string this effect
        // writes back also fails it, so the effect ends without navigating again.
        if (generateVideoViewModel != null && videoUrl?.isNotBlank() == true) {
            val activity = ContextUtils.getActivity(context = context)
            // 关闭加载弹窗
            activity?.supportFragmentManager?.let {
                LoadingFragment.dismiss(it)
            }
            // The result screen gets the URL and result data read straight from the view model,
            // not the local copy, along with the text-to-video task type and three fixed flags.
            ResutActivity.start(
                context,
                "",
                generateVideoViewModel.getResultVideoUrl().value,
                AiTaskTypes.AiModelTypes.AI_TextToVideo,
                false,
                true,
                false,
                resultData = generateVideoViewModel.getResultData()
            )
            // Writing an empty string marks the result as used. Without it, the same non-blank URL
            // would still be there when this view next enters composition, and it would open the
            // result screen a second time.
            generateVideoViewModel.getResultVideoUrl().value = ""
        }
    }
    // Taps reach handleCreateClick only while a prompt is present. The full set of states and
    // controllers is passed on, because that function runs outside composition.
    Box(
        modifier = Modifier
            .enabledClickable(hasPrompt.value) {
                handleCreateClick(
                    composeView,
                    keyboardController,
                    context,
                    generateState,
                    coroutineScope,
                    ldDialog,
                    userData,
                    userViewModel,
                    usageCount,
                    generateVideoViewModel,
                    isLight,
                    ldDialogViewModel,
                    costState
                )
            }
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 20.dp)
            .height(56.dp)
            .background(
                brush = horizontalGradientBrush,
                shape = RoundedCornerShape(16.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label switches to the disabled text color together with the dimmed gradient, so
            // both follow the same hasPrompt flag.
            Text(
                text = stringResource(R.string.create),
                color = if (hasPrompt.value) ButtonTextColor else ButtonTextDisabledColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = DefaultTextStyle
            )
            // 显示/隐藏动画
            AnimatedVisibility(
                visible = hasPrompt.value
            ) {
                // The coin icon and cost appear only while a prompt exists, which keeps a cost
                // from showing on a button that cannot be tapped.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_gold_use_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .width(16.dp)
                            .height(19.dp)
                    )
                    Text(
                        text = "${costState.intValue}",
                        modifier = Modifier
                            .padding(start = 3.dp),
                        color = when (hasPrompt.value) {
                            // Inside the AnimatedVisibility block the flag is true while the cost
                            // is fully shown. The dimmed branch only applies while the exit
                            // animation plays after the prompt is cleared.
                            true -> Color.White
                            else -> Color.White.copy(alpha = 0.6f)
                        },
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        style = DefaultTextStyle
                    )
                }
            }
        }
    }
}

/**
 * Shows two duration chips, or three for SORA2 and VEO3, and stores the tapped chip's seconds
 * count in the shared durationIndex state. The labels match the stored numbers: VEO3 shows 4s, 6s
 * and 8s and stores 4, 6 or 8; SORA2 shows 4s, 8s and 12s; HAILUO shows 6s and 10s; the HUOSHAN
 * models show 5s and 10s; all others show 5s and 8s. A stored value that no chip has, for example
 * 12 kept after leaving SORA2, highlights nothing, and nothing here resets it.
 */
@Composable
fun TextToVideoDurationView() {
    val generateState = GenerateVideoLocals.current
    val paddingHorizontal = 12.dp
    val paddingVertical = 8.dp
    // The seconds value for the first chip. It must stay equal to the first-chip value in
    // TextToVideoResolutionView, which writes 6 for HAILUO.
    val durationIndex = when (generateState.modelType.value) {
        ModelType.HAILUO -> 6
        ModelType.SORA2, ModelType.VEO3 -> 4
        else -> 5
    }
    // The seconds value for the second chip. It must match secondDurationText below for the
    // highlight to sit on the right label.
    val secondDurationIndex = when (generateState.modelType.value) {
        ModelType.HAILUO, ModelType.HUOSHAN_LITE, ModelType.HUOSHAN_PRO -> 10
        ModelType.VEO3 -> 6
        else -> 8
    }
    // The value for the third chip. It is only used when that chip is drawn (SORA2 and VEO3), so
    // the else branch gives VEO3 its 8.
    val thirdDurationIndex = when (generateState.modelType.value) {
        ModelType.SORA2 -> 12
        else -> 8
    }
    Row(
        modifier = Modifier
            .padding(
                start = paddingHorizontal,
                top = paddingVertical,
                end = paddingHorizontal,
                bottom = 16.dp
            )
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The first chip is always enabled and highlighted when the stored value equals its
        // seconds count.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .clickableItem {
                    generateState.durationIndex.intValue = durationIndex
                }
                .weight(1f)
                .clip(RoundedCornerShape(paddingVertical))
                .border(
                    width = 1.dp,
                    brush = if (generateState.durationIndex.intValue == durationIndex) {
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFF343DFC),
                                Color(0xFFB31CF1)
                            )
                        )
                    } else {
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color.White.copy(alpha = 0.1f),
                                Color.White.copy(alpha = 0.1f)
                            )
                        )
                    },
                    shape = RoundedCornerShape(9.dp)
                )
        ) {
            // The label is chosen by its own when rather than built from durationIndex, so the two
            // mappings must be edited together.
            val durationText =
                when (generateState.modelType.value) {
                    ModelType.SORA2 -> "4s"
                    ModelType.VEO3 -> "4s"
                    ModelType.HAILUO -> "6s"
                    else -> "5s"
                }
            Text(
                text = durationText,
                modifier = Modifier
                    .align(Alignment.Center),
                color = if (generateState.durationIndex.intValue == durationIndex) Color(0xFF9B64FF) else Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(modifier = Modifier.width(paddingHorizontal))
        // The second chip is disabled for HAILUO at "1080p". The tap returns early, the border
        // fades to 4% white and the text to 60%, so the state stays at the 6 set by the resolution
        // view.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .clickableItem {
                    // HAILUO at 1080p keeps the first duration
                    if (generateState.modelType.value == ModelType.HAILUO) {
                        // This compares the resolution label string, the same value
                        // TextToVideoResolutionView stores.
                        if (generateState.resolution.value == "1080p") {
                            return@clickableItem
                        }
                    }
                    generateState.durationIndex.intValue = secondDurationIndex
                }
                .weight(1f)
                .clip(RoundedCornerShape(paddingVertical))
                .border(
                    width = 1.dp,
                    brush = if (generateState.modelType.value == ModelType.HAILUO && generateState.resolution.value == "1080p") {
                        // The disabled look is checked before selection, so a stored 10 at HAILUO
                        // 1080p would still appear disabled rather than selected.
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color.White.copy(alpha = 0.04f),
                                Color.White.copy(alpha = 0.04f)
                            )
                        )
                    } else if (generateState.durationIndex.intValue == secondDurationIndex) {
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFF343DFC),
                                Color(0xFFB31CF1)
                            )
                        )
                    } else {
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color.White.copy(alpha = 0.1f),
                                Color.White.copy(alpha = 0.1f)
                            )
                        )
                    },
                    shape = RoundedCornerShape(9.dp)
                )
        ) {
            val secondDurationText =
                when (generateState.modelType.value) {
                    ModelType.HAILUO, ModelType.HUOSHAN_LITE, ModelType.HUOSHAN_PRO -> "10s"
                    ModelType.VEO3 -> "6s"
                    else -> "8s"
                }
            Text(
                text = secondDurationText,
                modifier = Modifier
                    .align(Alignment.Center),
                color = if (generateState.modelType.value == ModelType.HAILUO && generateState.resolution.value == "1080p") {
                    // The text dims in step with the disabled border branch above.
                    Color.White.copy(alpha = 0.6f)
                } else if (generateState.durationIndex.intValue == secondDurationIndex) {
                    Color(0xFF9B64FF)
                } else {
                    Color.White
                },
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Only SORA2 and VEO3 get a third chip, with its own leading spacer so the gaps stay even.
        if (generateState.modelType.value == ModelType.SORA2 || generateState.modelType.value == ModelType.VEO3) {
            Spacer(modifier = Modifier.width(paddingHorizontal))
            // The third chip has no disabled state and follows the same selected-or-plain border
            // rule as the first chip.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickableItem {
                        generateState.durationIndex.intValue = thirdDurationIndex
                    }
                    .weight(1f)
                    .clip(RoundedCornerShape(paddingVertical))
                    .border(
                        width = 1.dp,
                        brush = if (generateState.durationIndex.intValue == thirdDurationIndex) {
                            Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFF343DFC),
                                    Color(0xFFB31CF1)
                                )
                            )
                        } else {
                            Brush.horizontalGradient(
                                colors = listOf(
                                    Color.White.copy(alpha = 0.1f),
                                    Color.White.copy(alpha = 0.1f)
                                )
                            )
                        },
                        shape = RoundedCornerShape(9.dp)
                    )
            ) {
                val thirdDurationText =
                    when (generateState.modelType.value) {
                        ModelType.SORA2 -> "12s"
                        else -> "8s"
                    }
                Text(
                    text = thirdDurationText,
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = if (generateState.durationIndex.intValue == thirdDurationIndex) Color(0xFF9B64FF) else Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Handles a Create tap. It drops focus and hides the keyboard, checks the prompt length for the
 * current model, and then either asks for login or starts generation in the composition's scope.
 * After a login, only the user data is reloaded, so the user has to tap again to generate.
 */
private fun handleCreateClick(
    composeView: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    context: Context,
    generateState: GenerateVideoState,
    coroutineScope: CoroutineScope,
    ldDialog: MutableState<Boolean>,
    userData: MutableState<UserSubData?>,
    userViewModel: UserViewModel?,
    usageCount: MutableIntState,
    generateVideoViewModel: GenerateVideoViewModel?,
    isLight: Boolean,
    ldDialogViewModel: LoadingDialogViewModel?,
    costState: MutableIntState
) {
    // Clearing focus before validating means the prompt field no longer holds focus, and the
    // keyboard is closed before any dialog or loading screen appears.
    composeView.clearFocus()
    keyboardController?.hide()
    // The length rule depends on the model type, so the same prompt can pass for one model and
    // fail for another.
    val lengthCheckResult = AiInputValidator.validateDescriptionLength(
        context,
        generateState.prompt.value,
        generateState.modelType.value
    )
    // A failed check stops here with no login prompt and no coroutine.
    if (!lengthCheckResult) return
    // The stored user is checked at tap time, not the userData state, which holds subscription
    // data and can be non-null from a cache.
    if (DataHelper.getUser() == null) {
        // The login dialog needs a FragmentActivity, so the composable's context is cast directly.
        DialogHelper.showLoginBottomDialog(context as FragmentActivity) {
            refreshAfterLogin(coroutineScope, ldDialog, userData, userViewModel)
        }
    } else {
        // Generation runs in the view's scope, so leaving the screen cancels it. All states are
        // passed as holders, so runGenerateAction sees values current when it runs.
        coroutineScope.launch(Dispatchers.IO) {
            submitTextToVideo(
                context,
                userData,
                generateState,
                usageCount,
                generateVideoViewModel,
                isLight,
                ldDialogViewModel,
                costState
            )
        }
    }
}

/**
 * Reloads user and subscription data after a successful login, launched in the view's coroutine
 * scope. It receives the loading-dialog flag and userData holder so that the reload can update
 * both.
 */
private fun refreshAfterLogin(
    coroutineScope: CoroutineScope,
    ldDialog: MutableState<Boolean>,
    userData: MutableState<UserSubData?>,
    userViewModel: UserViewModel?
) {
    // The coroutine is tied to the composition scope, so the reload is cancelled if the view
    // leaves composition first.
    coroutineScope.launch(Dispatchers.Default) {
        loadUserInfo(ldDialog, userData, userViewModel)
    }
}
