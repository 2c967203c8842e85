/*
 * Builds the photo enhancement screen: a preview of the chosen image, a resolution and mode
 * picker, and a button that starts processing. photoEnhancerPage holds the shared state (original
 * size, output size, chosen resolution, mode and tab) and passes the mutable holders down to
 * switchTabLayout, resolutionLayout, modeLayout and enhancerButton. Each child writes the user's
 * choice straight into those holders. On a tap, onEnhanceClick logs analytics, checks the free-use
 * quota and then launches enhanceTask on the IO dispatcher. When PEViewModel later publishes a
 * non-empty result path, the page opens the result screen with the input and output paths.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingPeFragment
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.photoenhance.viewmodels.PEViewModel
import com.obvinix.ven.ui.result.ResutActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AiModels.AiModelTypes

/**
 * Screen root. It reads the model type and image path from LocalEnhanceConfig, loads the image
 * size once, picks a default resolution from it, and recomputes the output size each time the
 * resolution changes. The same state holders are handed to the picker and button composables so
 * that all of them see the same selection.
 */
@Composable
fun photoEnhancerPage() {
    val context = LocalContext.current
    val enhanceConfig = LocalEnhanceConfig.current
    // True for every model except the colour, black-and-white, night-scene and animation ones.
    // Only these models get the resolution picker, a scaled output size and a resolution label in
    // analytics; onEnhanceClick repeats the same test.
    val isSwitchTabLayout =
        enhanceConfig.getModelType() != AiModelTypes.COLOR_VE && enhanceConfig.getModelType() != AiModelTypes.BW_VE
                && enhanceConfig.getModelType() != AiModelTypes.NIGHT_SENCE_VE && enhanceConfig.getModelType() != AiModelTypes.ANIMATION_VE

    // Width and height of the source image as [w, h]. It stays 0x0 until the first LaunchedEffect
    // replaces the array with the measured size.
    val originalSize = remember { mutableStateOf(intArrayOf(0, 0)) }
    // Output size shown to processing as [w, h]. The resolution effect writes into this one array
    // in place, and enhancerButton receives the same instance, so a tap always reads the latest
    // numbers.
    val showModelSize = remember { mutableStateOf(intArrayOf(0, 0)) }

    // Chosen output resolution: 0 = 1080, 1 = 1440, 2 = 2160 on the shorter side. It is set first
    // from the image size and then by taps in resolutionLayout.
    val selectResolutionIndex = remember {
        mutableIntStateOf(0)
    }

    // Chosen face mode: 0, 1 or 2, matching the three cards in modeLayout and the
    // soft/sharpen/nature analytics labels.
    val selectModeIndex = remember {
        mutableIntStateOf(0)
    }


    // Index of the visible tab in switchTabLayout. The pager writes it, and it drives the animated
    // indicator.
    val selectedTabIndex = remember { mutableIntStateOf(0) }


    // Scoped to the hosting activity so it shares one instance with enhancerButton. It is null
    // when the context has no activity, and every use below guards for that.
    val peViewModel = context.getActivity()?.let { viewModel<PEViewModel>(it) }
    val userViewModel =
        context.getActivity()?.let { viewModel<UserViewModel>(it) }
    // Starts from the cached subscription data and is later replaced by the view model's value, so
    // the free-use count can show before the network state arrives.
    val userData = remember { mutableStateOf(DataHelper.getUserSubData()) }

    // The latest lifecycle event of the host. The effect below is keyed on it, so it runs again
    // for every new event.
    val lifecycleEvent = rememberLifecycleEvent()



    // Copies the view model's subscription into local state only when it is non-null. A null
    // emission leaves the cached data in place.
    LaunchedEffect(userViewModel?.userSub?.value) {
        if (userViewModel?.userSub?.value != null) {
            userData.value = userViewModel.userSub.value
        }
    }


    // Reports the current model's display name on every resume, including returns from the result
    // screen, and not on other lifecycle events.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            if (userViewModel != null) {
                userViewModel.reportModel(
                    modelName = VideoModelCatalog.getModelDisplayName(enhanceConfig.getModelType())
                )
            }
        }
    }


    // Keyed on the result path value, so each new path from PEViewModel triggers exactly one
    // navigation. A null or empty path does nothing.
    LaunchedEffect(peViewModel?.resultPath?.value) {
        if (peViewModel != null && peViewModel.resultPath != null) {
            val resultPath = peViewModel.resultPath.value
            if (resultPath != null) {
                if (!StringUtils.isEmpty(resultPath)) {
                    // Dismisses the loading fragment on the activity's fragment manager before
                    // opening the result screen. The step is skipped when no activity is found.
                    context.getActivity()?.supportFragmentManager?.let {
                        LoadingPeFragment.dismissSafely(it)
                    }
                    // Passes the original image path (empty when the config has none) and the
                    // processed path. The flags mark the job as a photo and not a video.
                    ResutActivity.start(
                        context,
                        inputImage = enhanceConfig.getImagePath() ?: "",
                        resultImage = peViewModel.resultPath.value,
                        modelType = enhanceConfig.getModelType(),
                        isVideo = false,
                        isPhoto = true, extensions = true
                    )
                }
            }
        }
    }


    // Runs once per entry into composition. It measures the image and picks the largest resolution
    // tier that the shorter side already reaches.
    LaunchedEffect(Unit) {
        originalSize.value =
            ImageSizeHelper.getSize(enhanceConfig.getImagePath())
        // Example: 1200x1600 gives a shorter side of 1200, which is at least 1080 but below 1440,
        // so index 1 (1440). Sizes of 2000x3000 give 2, and 800x600 gives 0.
        var minSize = minOf(originalSize.value[0], originalSize.value[1])
        if (minSize >= 1080) {
            selectResolutionIndex.intValue = if (minSize >= 1440) {
                2
            } else {
                1
            }
        } else {
            selectResolutionIndex.intValue = 0
        }
    }

    // Recomputes the output size whenever the chosen resolution changes. The tab-layout models
    // scale up to the chosen tier; the others use a fixed rule.
    LaunchedEffect(selectResolutionIndex.intValue) {

        if (isSwitchTabLayout) {
            // 这里获取当前缩放的尺寸
            val targetSize = when (selectResolutionIndex.intValue) {
                0 -> 1080
                1 -> 1440
                2 -> 2160
                else -> 1080
            }
            // The shorter side decides the scale, so the aspect ratio is kept. If it already meets
            // the target, the image is not scaled down.
            val minSize = minOf(originalSize.value[0], originalSize.value[1])
            // Example: 1200x1600 with index 1 gives target 1440, scale 1440/1200 = 1.2 and output
            // 1440x1920. With a 0x0 size the division gives infinity, 0 times infinity is NaN, and
            // toInt turns that into 0, so the output stays 0x0.
            val scale = if (minSize >= targetSize) {
                1.0f
            } else {
                targetSize.toFloat() / minSize.toFloat()
            }

            // toInt truncates, so a fractional result rounds down. For example, 1333 * 1.2 =
            // 1599.6 becomes 1599.
            val scaledWidth = (originalSize.value[0] * scale).toInt()
            val scaledHeight = (originalSize.value[1] * scale).toInt()
            showModelSize.value[0] = scaledWidth
            showModelSize.value[1] = scaledHeight
        } else {
            // The animation model always reports four times the original on each side. For
            // example, 500x400 becomes 2000x1600, whatever resolution is chosen.
            if (enhanceConfig.getModelType() == AiModelTypes.ANIMATION_VE) {
                showModelSize.value[0] = originalSize.value[0] * 4
                showModelSize.value[1] = originalSize.value[1] * 4
            } else {
                // The colour, black-and-white and night-scene models keep the original size.
                showModelSize.value[0] = originalSize.value[0]
                showModelSize.value[1] = originalSize.value[1]
            }

        }

    }



    // Vertical layout: a 48dp title bar, a preview that takes the remaining height, the optional
    // picker at 30% of the height, and then the process button.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .statusBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)

        ) {
            // The back icon closes the hosting activity. antiShakeClick wraps the tap handler.
            Image(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .align(Alignment.CenterStart)
                    .width(32.dp)
                    .height(32.dp)
                    .antiShakeClick {
                        context.getActivity()?.finish()
                    },
                contentDescription = "",
                painter = painterResource(id = R.drawable.back_icon),
            )


            // The title string resource comes from the second element of the pair that
            // getModelTypeInfo returns for the current model.
            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center),
                text = stringResource(id = getModelTypeInfo(enhanceConfig.getModelType()).second),
                style = VenAppTheme.defaultTextStyle,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.W700
            )

        }



        // weight(1f) lets the preview shrink or grow so that the picker and button always fit
        // below it. ContentScale.Fit keeps the whole image visible.
        Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
            AsyncImage(
                model = enhanceConfig.getImagePath(),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )

            // A half-transparent label in the bottom-right corner. Only its top-left corner is
            // rounded, so it sits flush with the preview edges.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.BottomEnd).background(
                        color = withAlpha(Color.Black, 0.5f),
                        shape = RoundedCornerShape(
                            topStart = 12.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp,
                            topEnd = 0.dp
                        )
                    )
                    .padding(horizontal = 12.dp, vertical = 9.dp),
            ) {
                // Fills the resource's format string with the original size as "WxH", for example
                // "1200x1600". It shows "0x0" until measuring finishes.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = String.format(
                        stringResource(id = R.string.original),
                        "${originalSize.value[0]}x${originalSize.value[1]}"
                    ),
                    color = Color.White,
                    fontSize = 12.sp

                )
            }


        }


        // Only the tab-layout models get the picker. For the others the button follows the preview
        // directly.
        if (isSwitchTabLayout) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.3f),
                horizontalAlignment = Alignment.CenterHorizontally
            )
            {
                switchTabLayout(
                    selectResolutionIndex = selectResolutionIndex,
                    selectModeIndex = selectModeIndex,
                    selectedTabIndex = selectedTabIndex,
                    value = originalSize.value
                )
            }
        }

        // Receives the current size arrays and the live selection holders, so a tap reads the
        // latest choice without recomposing.
        enhancerButton(
            originalSize.value,
            showModelSize.value,
            selectModeIndex,
            userData,
            selectResolutionIndex
        )


        // navigationBarsPadding followed by height keeps 24dp of visible gap above the system
        // navigation bar.
        Spacer(modifier = Modifier.navigationBarsPadding().height(24.dp))

    }


}

/**
 * Picker area. The face model gets two pager tabs (resolution and mode) with an animated pill
 * indicator. Every other tab-layout model shows only the resolution cards. The pager is the source
 * of truth for the current tab, and a tab tap only asks the pager to scroll.
 */
@Composable
fun switchTabLayout(
    selectResolutionIndex: MutableIntState,
    selectModeIndex: MutableIntState,
    selectedTabIndex: MutableIntState,
    value: IntArray
) {
    // The width of one tab and of the sliding indicator. Two tabs of this width make up the 172dp
    // track.
    val TAB_WIDTH = 86.dp

    val enhanceConfig = LocalEnhanceConfig.current
    // Tab labels. Their count also sets the pager's page count, so a third entry would need a
    // matching page in the when below.
    val infoList = listOf(
        stringResource(id = R.string.resolution),
        stringResource(id = R.string.mode),
    )

    // Only the face model offers a mode choice, so only it gets the two-tab pager.
    val isFaceVersion = enhanceConfig.getModelType() == AiModelTypes.FACE_VE

    // 创建 PagerState
    val pagerState = rememberPagerState(
        pageCount = { infoList.size }
    )
    // 创建 Transition
    val transition = updateTransition(selectedTabIndex, label = "tabTransition")

    // 动画效果
    val indicatorOffset by transition.animateDp(
        transitionSpec = {
            tween()
        },
        label = "indicatorOffset"
    ) { currentIndex ->
        (currentIndex.intValue * TAB_WIDTH.value).dp
    }

    // 监听 PagerState 的变化
    LaunchedEffect(pagerState.currentPage) {
        // Whenever the pager settles on a page, after a tap or a swipe, the tab index follows.
        // This moves the indicator and the label styles.
        selectedTabIndex.intValue = pagerState.currentPage
    }


    // 获取协程作用域
    val scope = rememberCoroutineScope()



    // In the face branch the tab track and the pager are emitted one after the other into the
    // caller's Column, and the pager holds the cards.
    if (isFaceVersion) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // 背面指示器
            Box(
                modifier = Modifier
                    .padding(vertical = 25.dp)
                    .width(172.dp)
                    .height(37.dp)
                    .clip(RoundedCornerShape(percent = 50)) // 圆角
                    .background(withAlpha(Color.White, 0.13f)),
            ) {
                // Each tab uses weight(1f) in the 172dp track, so each is 86dp wide and lines up
                // with the indicator, whose offset is index * 86dp (0dp or 86dp).
                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The background row draws the labels. The selected label is bold and fully
                    // white; the others are 60% white.
                    infoList.forEachIndexed { index, item ->
                        val isSelected = selectedTabIndex.intValue == index
                        // A tap scrolls the pager instead of setting selectedTabIndex. The index
                        // then updates through the effect above, which keeps the tab and the page
                        // in step.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable {
                                    // 使用 PagerState 进行切换
                                    scrollPagerToPage(
                                        scope = scope,
                                        pagerState = pagerState,
                                        page = index
                                    )
                                }
                        ) {
                            Text(
                                text = item,
                                modifier = Modifier.align(Alignment.Center),
                                color = if (isSelected) {
                                    Color.White
                                } else {
                                    withAlpha(Color.White, 0.6f)

                                },
                                fontSize = 12.sp,
                                fontWeight = if (isSelected) {
                                    FontWeight.Bold
                                } else {
                                    FontWeight.W400
                                }
                            )
                        }

                    }
                }
                // 前景指示器
                Box(
                    modifier = Modifier
                        .offset(x = indicatorOffset, y = 0.dp)
                        .width(TAB_WIDTH)
                        .height(37.dp)
                        .padding(4.dp)
                        .clip(RoundedCornerShape(percent = 50))
                        .background(withAlpha(Color.White, 0.4f))
                )
            }

        }

        // HorizontalPager 放在 Tab 外层
        HorizontalPager(
            state = pagerState
        ) { page ->
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // Page 0 holds the resolution cards and page 1 the face mode cards. These must
                // match the order of infoList.
                when (page) {
                    0 -> resolutionLayout(selectResolutionIndex, value)
                    1 -> modeLayout(selectModeIndex)
                }

            }

        }
    } else {
        // The other models get only the resolution cards, pushed down by 72dp of top padding.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.padding(top = 72.dp)
        ) {
            resolutionLayout(selectResolutionIndex, value)
        }
    }

}



/**
 * Starts an immediate, unanimated jump to the page in the given coroutine scope. It returns
 * without waiting for the scroll to finish.
 */
private fun scrollPagerToPage(scope: CoroutineScope, pagerState: PagerState, page: Int) {
    scope.launch {
        pagerState.scrollToPage(page)
    }
}

/**
 * Process button and remaining free-use text. The tap forwards everything to onEnhanceClick
 * together with activity-scoped view models, so the dialog and result state are shared with the
 * page.
 */
@Composable
private fun enhancerButton(
    originalSize: IntArray,
    showModelSize: IntArray,
    selectModeIndex: MutableIntState,
    userData: MutableState<UserSubData?>,
    selectResolutionIndex: MutableIntState
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val enhanceConfig = LocalEnhanceConfig.current
    // Null when there is no hosting activity. enhanceTask receives it as nullable.
    val loadingDialogViewModel: LoadingDialogViewModel? = context.getActivity()?.let {
        viewModel<LoadingDialogViewModel>(
            it
        )
    }

    val peViewModel = context.getActivity()?.let {
        viewModel<PEViewModel>(
            it
        )
    }

    // The VIP flag is read from VenAppTheme.localDarkOverride. It controls the quota text here and
    // the quota check in onEnhanceClick.
    val isVip = VenAppTheme.localDarkOverride.current

    Column(horizontalAlignment = Alignment.CenterHorizontally) {

        // antiShakeClick wraps the whole padded button area. All checks and the launch of work
        // happen in onEnhanceClick.
        Box(
            modifier = Modifier
                .antiShakeClick {
                    onEnhanceClick(
                        enhanceConfig = enhanceConfig,
                        context = context,
                        isVip = isVip,
                        userData = userData,
                        selectResolutionIndex = selectResolutionIndex,
                        scope = scope,
                        selectModeIndex = selectModeIndex,
                        loadingDialogViewModel = loadingDialogViewModel,
                        peViewModel = peViewModel,
                        originalSize = originalSize,
                        showModelSize = showModelSize
                    )
                }
                .fillMaxWidth()
                .padding(start = 12.dp, top = 14.dp, end = 12.dp)
                .height(56.dp),
            contentAlignment = Alignment.TopStart
        )
        {
            // Gradient fill with 16dp corners. The label is centred on it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFF343DFC),
                                Color(0xFFB31CF1)
                            )
                        ), shape = RoundedCornerShape(16.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.process_immediately),
                    modifier = Modifier.align(Alignment.Center),
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W600
                    ),
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Non-VIP users see how many free photo enhancements remain, formatted into the string
        // resource from the subscription data.
        if (!isVip) {
            Text(
                text = String.format(
                    stringResource(R.string.remove_bg_remaining_free_times),
                    userData.value?.photoEnhanceRemainTimes
                ),
                textAlign = TextAlign.Center,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                color = ThemeColors.secondaryText,
                fontSize = 12.sp
            )


        }
    }
}

/**
 * Handles a process tap in a fixed order: log the button event, log the first-open key, apply the
 * quota rules for non-VIP users, and then start enhanceTask on the IO dispatcher. Any early return
 * stops before enhanceTask, so nothing is processed.
 */
private fun onEnhanceClick(
    enhanceConfig: EnhancerArgs,
    context: Context,
    isVip: Boolean,
    userData: MutableState<UserSubData?>,
    selectResolutionIndex: MutableIntState,
    scope: CoroutineScope,
    selectModeIndex: MutableIntState,
    loadingDialogViewModel: LoadingDialogViewModel?,
    peViewModel: PEViewModel?,
    originalSize: IntArray,
    showModelSize: IntArray
) {
    val modelType = enhanceConfig.getModelType()

    // The same model test as isSwitchTabLayout in photoEnhancerPage. It decides whether a
    // resolution label is logged and whether the 2160 check applies.
    val currentModelTypeList = (modelType != AiModelTypes.COLOR_VE
            && modelType != AiModelTypes.BW_VE
            && modelType != AiModelTypes.NIGHT_SENCE_VE
            && modelType != AiModelTypes.ANIMATION_VE)

    // Label1 is always set. Label2 and Label3 are added only when the model has a resolution
    // picker or a face mode, so other models send a shorter bundle.
    EventTracker.logEventWithBundle(
        context,
        event = "Photo_Process_Button",
        bundle = Bundle().apply {
            // 设置模型类型
            putString("Label1", EventTracker.getEnhanceTypeName(modelType))
            // 设置分辨率
            if (currentModelTypeList) {
                // Index 0 maps to hd, 1 to full_hd, and any other value, including 2, to ultra_hd.
                putString(
                    "Label2",
                    if (selectResolutionIndex.intValue == 0) {
                        "hd"
                    } else if (selectResolutionIndex.intValue == 1) {
                        "full_hd"
                    } else {
                        "ultra_hd"
                    }
                )
            }
            // 设置人脸模式
            if (modelType == AiModelTypes.FACE_VE) {
                // Mode index 0 maps to soft, 1 to sharpen, and anything else to nature.
                putString(
                    "Label3",
                    if (selectModeIndex.intValue == 0) {
                        "soft"
                    } else if (selectModeIndex.intValue == 1) {
                        "sharpen"
                    } else {
                        "nature"
                    }
                )
            }
        })

    // Logged on every tap, before the quota checks, so blocked taps are counted too.
    EventTracker.logFirstOpenEvent(context, FirstOpenKeys.getPhotoResolutionKey())


    if (!isVip) {
        // Missing subscription data counts as zero free uses, so the tap is blocked until data
        // arrives.
        val freeTimes = userData.value?.photoEnhanceRemainTimes ?: 0

        // With no free uses left, it records the attempt, shows an error toast and returns without
        // processing.
        if (freeTimes <= 0) {
            Analytics.logEvent(
                context = context,
                module = AnalyticsEvents.Module.Photo_VE,
                key = AnalyticsEvents.Category.FUNCTION,
                value = modelType.toSubFunction(),
                action = AnalyticsEvents.MediaType.PHOTO,
                label = AnalyticsEvents.Action.PROCESS_OR_CREATE
            )
            ToastUtils.showToast(
                context.getString(R.string.free_times_not_enough_tips),
                context,
                ToastType.ERROR
            )
            return
        } else {
            // Non-VIP users with free uses left reach this point. For tab-layout models, choosing
            // the 2160 option (index 2) records an analytics event with the photo_resolution page
            // and returns without processing.
            if (currentModelTypeList) {
                if (selectResolutionIndex.intValue == 2) {
                    Analytics.logEvent(
                        context = context,
                        module = AnalyticsEvents.Module.Photo_VE,
                        page = AnalyticsEvents.Page.photo_resolution,
                        key = AnalyticsEvents.Category.FUNCTION,
                        value = modelType.toSubFunction(),
                        action = AnalyticsEvents.MediaType.PHOTO,
                        label = AnalyticsEvents.Action.PROCESS_OR_CREATE,
                    )
                    return
                }
            }
        }
    }

    // The work runs on the IO dispatcher in the button's composition scope. The size arrays are
    // passed as they are at this moment.
    scope.launch(Dispatchers.IO) {
        enhanceTask(
            selectModeIndex = selectModeIndex,
            enhanceConfig = enhanceConfig,
            loadingDialogViewModel = loadingDialogViewModel,
            context = context,
            peViewModel = peViewModel,
            originalSize = originalSize,
            showModelSize = showModelSize,
            isVip = isVip
        )
    }
}

/**
 * Three resolution cards (1080P, 1440P, 2160P). Each writes its index into selectResolutionIndex
 * when tapped. Availability depends on the shorter side of the original image, and the look of the
 * upper two cards also depends on VIP status.
 */
@Composable
private fun resolutionLayout(
    selectResolutionIndex: MutableIntState,
    originalSize: IntArray
) {

    val isVip = VenAppTheme.localDarkOverride.current

    // Example: 1200x1600 has a shorter side of 1200, so hasStandard is false while hasHigh and
    // hasUltra are true. A 2400x3000 image makes all three false.
    val hasStandard = (minOf(originalSize[0], originalSize[1])) <= 1080
    val hasHigh = (minOf(originalSize[0], originalSize[1])) <= 1440
    val hasUltra = (minOf(originalSize[0], originalSize[1])) <= 2160


    // A horizontal list with a fixed count of three. Each index draws its own card, so changing
    // one tier means editing its branch.
    LazyRow(
        modifier = Modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(count = 3) { index ->


            val itemWidth = 100.dp

            // 2. 创建颜色插值动画

            if (index == 0) {
                // The background and text colours of the 1080P card animate toward their targets
                // when hasStandard changes. When it is true, the background is transparent and the
                // text grey.
                val color by animateColorAsState(
                    targetValue = if (hasStandard) Color.Transparent
                    else Color(
                        0xFF191919
                    )
                )
                val textColor by animateColorAsState(
                    targetValue = if (hasStandard) Color(
                        0XFF8E8E8E
                    )
                    else Color.White

                )

                Box(
                    modifier = Modifier
                        .width(itemWidth)
                        .height(90.dp)
                        .background(
                            color = color,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clickable(enabled = hasStandard) {
                            // Tapping is enabled only when hasStandard is true, that is, when the
                            // shorter side is at most 1080.
                            selectResolutionIndex.intValue = 0
                        },
                    contentAlignment = Alignment.TopStart
                ) {


                    // A check icon in the top-left marks whichever card matches the current index,
                    // whether or not that card can be tapped.
                    if (selectResolutionIndex.intValue == 0) {
                        Image(
                            painter = painterResource(R.drawable.resolution_selected_icon),
                            contentDescription = "",
                            modifier = Modifier.align(Alignment.TopStart)
                        )
                    }


                    // Both lines of text share the animated text colour.
                    Column(
                        modifier = Modifier.align(Alignment.Center)
                    ) {

                        Text(
                            modifier = Modifier
                                .wrapContentWidth()
                                .align(Alignment.CenterHorizontally),
                            textAlign = TextAlign.Center,
                            text = "HD",
                            style = VenAppTheme.defaultTextStyle,
                            color = textColor,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W700
                        )

                        Text(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = "1080P",
                            textAlign = TextAlign.Center,
                            style = VenAppTheme.defaultTextStyle,
                            color = textColor,
                            fontSize = 12.sp,
                            lineHeight = 17.sp,
                            fontWeight = FontWeight.W400
                        )
                    }
                }
            } else if (index == 1) {
                // The background is recomputed when VIP status, availability or the selection
                // changes. VIP users get a transparent card when available and the theme
                // background otherwise; non-VIP users always get the dark fill.
                val color by remember(isVip, hasHigh, selectResolutionIndex.intValue) {
                    derivedStateOf {
                        if (isVip) {
                            if (hasHigh) {
                                Color.Transparent
                            } else {
                                ThemeColors.backgroundColor
                            }
                        } else {
                            Color(0xFF191919)
                        }
                    }
                }

                // antiShakeClick with enable = hasHigh allows selecting 1440P only when the
                // shorter side is at most 1440.
                Box(
                    modifier = Modifier
                        .width(itemWidth)
                        .height(90.dp)
                        .background(
                            color = color,

                            shape = RoundedCornerShape(10.dp)
                        )
                        .antiShakeClick(enabled = hasHigh) {
                            selectResolutionIndex.intValue = 1
                        },
                    contentAlignment = Alignment.TopStart
                ) {


                    // Shows the same check icon as the other cards when index 1 is selected.
                    if (selectResolutionIndex.intValue == 1) {
                        Image(
                            painter = painterResource(R.drawable.resolution_selected_icon),
                            contentDescription = "",
                            modifier = Modifier.align(Alignment.TopStart)
                        )
                    }

                    // Non-VIP users see a small red badge with the VIP icon in the top-right
                    // corner, marking this tier as premium.
                    if (isVip.not()) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(34.dp, 23.dp)
                                .background(
                                    color = Color(0XFFE90000),
                                    shape = RoundedCornerShape(
                                        topStart = 0.dp,
                                        topEnd = 25.dp,
                                        bottomEnd = 0.dp,
                                        bottomStart = 25.dp
                                    )
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                modifier = Modifier
                                    .size(width = 11.dp, height = 10.dp),
                                contentDescription = "",
                                painter = painterResource(id = R.drawable.vip_icon)
                            )

                        }

                    }

                    Column(
                        modifier = Modifier.align(Alignment.Center)
                    ) {


                        // The text uses the highlight theme colour when the tier is unavailable or
                        // selected, and grey otherwise. The second line repeats the same rule.
                        Text(
                            modifier = Modifier
                                .wrapContentWidth()
                                .align(Alignment.CenterHorizontally),
                            textAlign = TextAlign.Center,
                            text = "HD",
                            style = VenAppTheme.defaultTextStyle,
                            color = if (hasHigh.not() || selectResolutionIndex.intValue == 1) {
                                ThemeColors.moreBackgroundColor
                            } else {
                                Color(
                                    0XFF8E8E8E
                                )
                            },
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W700
                        )

                        Text(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = "1440P",
                            textAlign = TextAlign.Center,
                            style = VenAppTheme.defaultTextStyle,
                            color = if (hasHigh.not() || selectResolutionIndex.intValue == 1) {
                                ThemeColors.moreBackgroundColor
                            } else {
                                Color(
                                    0XFF8E8E8E
                                )
                            },
                            fontSize = 12.sp,
                            lineHeight = 17.sp,
                            fontWeight = FontWeight.W400
                        )
                    }
                }
            } else {
                // The same colour rule as the 1440P card, based on hasUltra.
                val color by remember(isVip, hasUltra, selectResolutionIndex.intValue) {
                    derivedStateOf {
                        if (isVip) {
                            if (hasUltra) {
                                Color.Transparent
                            } else {
                                ThemeColors.backgroundColor
                            }
                        } else {
                            Color(0xFF191919)
                        }
                    }
                }

                // Selecting 2160P is allowed only when the shorter side is at most 2160. For
                // non-VIP users, onEnhanceClick then returns without processing for this choice.
                Box(
                    modifier = Modifier
                        .width(itemWidth)
                        .height(90.dp)
                        .background(
                            color = color,

                            shape = RoundedCornerShape(10.dp)
                        )
                        .antiShakeClick(enabled = hasUltra) {
                            selectResolutionIndex.intValue = 2
                        },
                    contentAlignment = Alignment.TopStart
                ) {


                    // The check icon shows for index 2.
                    if (selectResolutionIndex.intValue == 2) {
                        Image(
                            painter = painterResource(R.drawable.resolution_selected_icon),
                            contentDescription = "",
                            modifier = Modifier.align(Alignment.TopStart)
                        )
                    }
                    // The same premium badge as the 1440P card, shown only to non-VIP users.
                    if (isVip.not()) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(34.dp, 23.dp)
                                .background(
                                    color = Color(0XFFE90000),
                                    shape = RoundedCornerShape(
                                        topStart = 0.dp,
                                        topEnd = 25.dp,
                                        bottomEnd = 0.dp,
                                        bottomStart = 25.dp
                                    )
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                modifier = Modifier
                                    .size(width = 11.dp, height = 10.dp),
                                contentDescription = "",
                                painter = painterResource(id = R.drawable.vip_icon)
                            )

                        }
                    }
                    // The colour rule uses hasUltra and index 2, the same way the 1440P card uses
                    // hasHigh and index 1.
                    Column(
                        modifier = Modifier.align(Alignment.Center)
                    ) {


                        Text(
                            modifier = Modifier
                                .wrapContentWidth()
                                .align(Alignment.CenterHorizontally),
                            textAlign = TextAlign.Center,
                            text = "HD",
                            style = VenAppTheme.defaultTextStyle,
                            color = if (hasUltra.not() || selectResolutionIndex.intValue == 2) {
                                ThemeColors.moreBackgroundColor
                            } else {
                                Color(
                                    0XFF8E8E8E
                                )
                            },
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W700
                        )

                        Text(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = "2160P",
                            textAlign = TextAlign.Center,
                            style = VenAppTheme.defaultTextStyle,
                            color = if (hasUltra.not() || selectResolutionIndex.intValue == 2) {
                                ThemeColors.moreBackgroundColor
                            } else {
                                Color(
                                    0XFF8E8E8E
                                )
                            },
                            fontSize = 12.sp,
                            lineHeight = 17.sp,
                            fontWeight = FontWeight.W400
                        )
                    }
                }
            }

        }

    }

}

/**
 * Three face mode cards that write 0, 1 or 2 into selectModeIndex. The selected card animates its
 * fill to the highlight colour and its text and underline to the background colour; the others
 * fade to transparent with white text.
 */
@Composable
private fun modeLayout(
    selectModeIndex: MutableIntState
) {
    // A fixed 102dp height leaves room below the 90dp cards for the labels and underlines that sit
    // under them.
    LazyRow(
        modifier = Modifier
            .wrapContentWidth()
            .height(102.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {

        // Three fixed entries, each drawn in its own branch, matching the soft, sharper and nature
        // string resources.
        items(count = 3) { index ->

            val itemWidth = 100.dp

            // 2. 创建颜色插值动画


            if (index == 0) {
                // The fill animates between the highlight colour and transparent whenever the
                // selection changes.
                val selectedColor by animateColorAsState(
                    targetValue = if (selectModeIndex.intValue == 0) {
                        ThemeColors.moreBackgroundColor // 目标选中颜色
                    } else {
                        Color.Transparent // 初始未选中颜色
                    }
                )


                // This colour is shared by the label and the underline bar, so both switch
                // together.
                val textColor by animateColorAsState(
                    targetValue = if (selectModeIndex.intValue == 0) {
                        ThemeColors.backgroundColor // 目标选中颜色
                    } else {
                        Color.White // 初始未选中颜色
                    }
                )


                // The whole column, including the space under the card, takes the tap and sets
                // mode 0.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentWidth()
                        .clickable {
                            selectModeIndex.intValue = 0
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                            .height(90.dp)
                            .background(
                                color = selectedColor,
                                shape = RoundedCornerShape(10.dp)
                            ),
                        contentAlignment = Alignment.BottomCenter
                    ) {


                        // The label and underline are placed inside the card at its bottom edge.
                        Column(
                            modifier = Modifier
                                .width(itemWidth)
                                .wrapContentHeight()
                                .align(Alignment.BottomCenter),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            Text(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                text = stringResource(id = R.string.soft),
                                textAlign = TextAlign.Center,
                                style = VenAppTheme.defaultTextStyle,
                                color = textColor,
                                fontSize = 12.sp,
                                lineHeight = 17.sp,
                                fontWeight = FontWeight.W700
                            )

                            // The underline bar's top padding and height use sWidth and sHeight,
                            // and its colour follows the text colour animation.
                            Box(
                                modifier = Modifier
                                    .padding(top = 12.sWidth)
                                    .width(
                                        width = itemWidth
                                    )
                                    .height(
                                        height = 3.sHeight
                                    )
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(color = textColor)
                            )
                        }

                    }
                }
            } else if (index == 1) {
                // The same animation rule as the first card, for index 1.
                val selectedColor by animateColorAsState(
                    targetValue = if (selectModeIndex.intValue == 1) {
                        ThemeColors.moreBackgroundColor // 目标选中颜色
                    } else {
                        Color.Transparent // 初始未选中颜色
                    }
                )


                val textColor by animateColorAsState(
                    targetValue = if (selectModeIndex.intValue == 1) {
                        ThemeColors.backgroundColor // 目标选中颜色
                    } else {
                        Color.White // 初始未选中颜色
                    }
                )


                // The outer Box takes the tap for mode 1 and keeps the card at the bottom.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentWidth()
                        .clickable {
                            selectModeIndex.intValue = 1
                        },
                    contentAlignment = Alignment.BottomCenter
                ) {


                    // As with the first card, the label and underline sit inside the card at its
                    // bottom edge.
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                            .height(90.dp)
                            .background(
                                color = selectedColor,

                                shape = RoundedCornerShape(10.dp)
                            ),
                        contentAlignment = Alignment.BottomCenter
                    ) {


                        Column(
                            modifier = Modifier
                                .width(itemWidth)
                                .wrapContentHeight()
                                .align(Alignment.BottomCenter),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            // Uses the sharper string resource. Analytics reports this index as
                            // sharpen.
                            Text(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                text = stringResource(id = R.string.sharper),
                                textAlign = TextAlign.Center,
                                style = VenAppTheme.defaultTextStyle,
                                color = textColor,
                                fontSize = 12.sp,
                                lineHeight = 17.sp,
                                fontWeight = FontWeight.W700
                            )

                            // This underline has 10 sWidth of top padding, while the first card's
                            // has 12.
                            Box(
                                modifier = Modifier
                                    .padding(top = 10.sWidth)
                                    .width(
                                        width = itemWidth
                                    )
                                    .height(
                                        height = 3.sHeight
                                    )
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(color = textColor)
                            )
                        }

                    }

                }

            } else {
                // The same animation rule for index 2.
                val selectedColor by animateColorAsState(
                    targetValue = if (selectModeIndex.intValue == 2) {
                        ThemeColors.moreBackgroundColor // 目标选中颜色
                    } else {
                        Color.Transparent // 初始未选中颜色
                    }
                )

                // The same text colour rule as the other cards, white when not selected.
                val textColor by androidx.compose.animation.animateColorAsState(
                    targetValue = if (selectModeIndex.intValue == 2) {
                        ThemeColors.backgroundColor // 目标选中颜色
                    } else {
                        Color.White
                    }
                )

                // The outer Box takes the tap for mode 2.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentWidth()
                        .clickable {
                            selectModeIndex.intValue = 2
                        },
                    contentAlignment = Alignment.BottomCenter
                ) {


                    // Unlike the first two cards, this column stacks the empty 90dp card above the
                    // label and underline instead of placing them inside it.
                    Column(
                        modifier = Modifier
                            .width(itemWidth)
                            .wrapContentHeight(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // An empty card that only shows the animated fill.
                        Box(
                            modifier = Modifier
                                .width(itemWidth)
                                .height(90.dp)
                                .background(
                                    color = selectedColor,
                                    shape = RoundedCornerShape(10.dp)
                                ),
                            contentAlignment = Alignment.BottomCenter
                        ) {

                        }


                        // Uses the nature string resource. Analytics reports index 2 as nature.
                        Text(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = stringResource(id = R.string.nature),
                            textAlign = TextAlign.Center,
                            style = VenAppTheme.defaultTextStyle,
                            color = textColor,
                            fontSize = 12.sp,
                            lineHeight = 17.sp,
                            fontWeight = FontWeight.W700
                        )

                        // An underline that takes the text colour, placed below the label.
                        Box(
                            modifier = Modifier
                                .padding(top = 10.sWidth)
                                .width(
                                    width = itemWidth
                                )
                                .height(
                                    height = 3.sHeight
                                )
                                .clip(RoundedCornerShape(2.dp))
                                .background(color = textColor)
                        )
                    }
                }
            }

        }
    }
}
