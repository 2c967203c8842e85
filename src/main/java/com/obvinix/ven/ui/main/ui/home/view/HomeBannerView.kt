/*
 * Renders the home screen's banner carousel: a pager that loops endlessly over banner materials
 * taken from shared home state, each page showing a video, a photo or an animated before/after
 * comparison under a caption, page indicator and "try it now" pill. HomeBannerView chooses between
 * a shimmer placeholder and ConfigBannerView. ConfigBannerView parses each detail's JSON config,
 * starts the pager near Int.MAX_VALUE / 2 so it can scroll both ways, auto-advances every three
 * seconds while no finger is down, and writes a blended background colour into the caller's
 * lerpColor state on each recomposition. BannerVideoView owns one ExoPlayer per page, and
 * BannerContrastView draws the comparison on a Canvas.
 */
package com.obvinix.ven.ui.main.ui.home.view

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.wear.compose.material.Text
import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.R
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.config.TemplateMediaType
import com.obvinix.ven.databinding.ComposeVideoTextureTopCBinding
import com.obvinix.ven.model.config.BannerConfigModel
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.valentinilk.shimmer.shimmer
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsHelper
import unnamed.CacheHolder
import unnamed.ConversionEvents
import unnamed.DialogHelper
import unnamed.FunctionType
import unnamed.GsonProvider
import unnamed.ImageView
import unnamed.LocalHomeMaterialState
import unnamed.LocalHomePositionState
import unnamed.ThemeColors
import unnamed.asyncImageBitmap
import unnamed.findBaseActivity
import unnamed.getFunctionName
import unnamed.launchSubFunction
import unnamed.rememberLoadingState
import unnamed.toConfigKey

/**
 * Draws the overlay pinned to the bottom of a banner page. The caption sits on the left with the
 * page indicator under it, and the pill sits on the right. The pill has no click handler of its
 * own, so a tap anywhere reaches the page's clickable. count is the number of real banners, not
 * the pager's virtual page count.
 */
@Composable
fun BannerForegroundView(funcName: String, pagerState: PagerState,count:Int) {
    Box(modifier = Modifier.fillMaxSize()){
        Row(
            modifier=Modifier.fillMaxWidth().padding(
                start=24.dp,
                end=24.dp,
                bottom=33.dp
            ).align(Alignment.BottomCenter),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier=Modifier.wrapContentSize()
            ) {
                Text(text = funcName,
                    fontSize = 16.sp,
                    color = ThemeColors.textPrimary(),
                    fontWeight = FontWeight.W400,
                )
                Spacer(modifier = Modifier.height(12.dp))
                BannerIndicator(pagerState,count)
            }
            // The weight-1 spacer takes all the leftover width, so the pill stays right-aligned
            // whatever the caption length.
            Spacer(modifier = Modifier.weight(1f))
            //试试看
            Row(
                modifier=Modifier.wrapContentSize().background(
                    color = ThemeColors.buttonBackground(),
                    shape = RoundedCornerShape(20.dp)
                ).border(
                    width = 1.dp,
                    shape = RoundedCornerShape(20.dp), color = ThemeColors.buttonBorder(),
                ).padding(horizontal=12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(R.string.try_it_now), fontSize = 12.sp, color = ThemeColors.textPrimary(), fontWeight = FontWeight.W600)
                Spacer(modifier = Modifier.width(2.dp))
                Image(
                    painter = painterResource(R.drawable.svg_icon_next),
                    contentDescription = null,
                    modifier=Modifier.size(16.dp)
                )
            }

        }
    }

}

/**
 * Draws one bar per real banner: the current one is 20dp wide and the others 7dp. The pager has
 * Int.MAX_VALUE virtual pages, so the current page is reduced modulo count; with 4 banners, page
 * 1073741821 selects bar 1073741821 % 4 = 1. count must be non-zero or the modulo throws. In the
 * shown call chain it is details.size of a non-empty list.
 */
@Composable
fun BannerIndicator(pagerState: PagerState,count:Int) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ){
        for (i in 0 until count){
            val selected = (i == (pagerState.currentPage %count))

            Box(
                modifier = Modifier.background(
                    color = if (selected) ThemeColors.textPrimary() else ThemeColors.indicatorInactive(),
                    shape = RoundedCornerShape(34.dp)
                ).height(4.dp)
                    .width(if(selected) 20.dp else 7.dp)
            )
        }
    }
}

/**
 * Plays one muted, looping banner video through an ExoPlayer created once for this page's
 * composition and released when the page leaves composition. Media is read through a
 * CacheDataSource over CacheHolder.cache(), with a DefaultDataSource upstream for uncached bytes.
 * A shimmer box sits under the player view so something shows until the first frame is drawn.
 */
@Composable
fun BannerVideoView(url: String, index: Int, currentPage: Int) {
    val context = LocalContext.current
    val player = remember {
        ExoPlayer.Builder(context).build()
    }

    // The effect is keyed on Unit, so the media source is built and prepared only once; a later
    // change to url does not reload it.
    DisposableEffect(Unit) {
        // 准备视频
        val mediaItem = MediaItem.fromUri(Uri.parse(url))

        val cacheDataFactory = CacheDataSource.Factory()
            .setCache(CacheHolder.cache()) // 设置你要用的缓存实例
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(ObviNixVikPeaApp.instance!!)) // 网络请求支持

        val mediaSource = ProgressiveMediaSource.Factory(cacheDataFactory)
            .createMediaSource(mediaItem)

        player.setMediaSource(mediaSource)
        // Volume 0 with REPEAT_MODE_ONE makes the banner a silent loop of the same clip.
        player.volume = 0f
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.prepare()
        onDispose {
            player.release()
        }
    }

    // Runs again each time the visible page changes, and only the page whose virtual index equals
    // currentPage seeks to zero and plays. This effect never pauses anything. Pausing comes only
    // from the lifecycle effect below or from disposal.
    LaunchedEffect(key1 = currentPage) {
        if (index == currentPage) {
            player.seekTo(0)
            player.play()
        }
    }

    // 监听生命周期变化并控制播放器
    val lifecycleEvent = rememberLifecycleEvent()

    // Ties playback to the host lifecycle: ON_RESUME plays, ON_PAUSE pauses and ON_DESTROY
    // releases the player. All other events are ignored.
    LaunchedEffect(key1 = lifecycleEvent) {
        when (lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> player.play()
            Lifecycle.Event.ON_PAUSE -> player.pause()
            Lifecycle.Event.ON_DESTROY -> player.release()
            else -> {}
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Placeholder 放在底层
        Box(
            modifier = Modifier
                .fillMaxSize()
                .shimmer() // 添加动画
                .background(ThemeColors.pageBackground()))

        // 视频播放器放在上层
        AndroidView(
            factory = {
                ComposeVideoTextureTopCBinding.inflate(LayoutInflater.from(context)).apply {
                    // The transparent shutter and background let the shimmer underneath show
                    // through until video renders. RESIZE_MODE_ZOOM fills the page and crops the
                    // overflow instead of letterboxing.
                    videoView.setShutterBackgroundColor(Color(0x00000000).toArgb())
                    videoView.setBackgroundColor(Color(0x00000000).toArgb())
                    videoView.setUseController(false)
                    videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
                    videoView.setPlayer(player)
                }.root
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}

// home banner
@Composable
fun HomeBannerView(lerpColor: MutableState<Color>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val homePositionState = LocalHomePositionState.current
    val homeMaterialState = LocalHomeMaterialState.current
    val isLoading = remember { mutableStateOf(false) }
    // The view model is scoped to the activity returned by findBaseActivity, and it is null when
    // no such activity is found.
    val viewModel = context.findBaseActivity()?.let { viewModel<NewMaterialViewModel>(viewModelStoreOwner = it) }


    // The box keeps a 393:296 width-to-height ratio, so a 393dp-wide screen gives a 296dp-tall
    // banner. After each layout its position within the parent is written to
    // homePositionState.bannerOffset, where other code sharing that state can read it.
    Box(modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(393f / 296f)
        .onGloballyPositioned {
            homePositionState.bannerOffset.value = it.positionInParent()
        }
    ) {
         // Cross-fades between a padded shimmer placeholder while isLoading is true and the real
         // carousel otherwise.
         AnimatedContent(
             targetState = isLoading.value,
             modifier = Modifier.fillMaxSize()
         ) { isLoading ->
             if (isLoading) {
                 Box(modifier = Modifier
                     .shimmer()
                     .fillMaxSize()
                     .padding(start = 14.dp, end = 14.dp, top = 14.dp, bottom = 14.dp)
                     .background(color = ThemeColors.placeholder(), shape = RoundedCornerShape(6.dp)))
             } else {
                 // A second AnimatedContent, keyed on the banner list itself, animates when the
                 // list is replaced. A null or empty list renders nothing, so ConfigBannerView
                 // never gets zero items for its modulo arithmetic.
                 AnimatedContent(
                     targetState = homeMaterialState.bannerDetails.value,
                     modifier = Modifier.fillMaxSize()
                 ) { details ->
                     if (!details.isNullOrEmpty()) {
                         ConfigBannerView(details, lerpColor)
                     }
                 }
             }
         }

        // An 80dp strip is drawn after the carousel, so it lies on top of it. From its middle to
        // its bottom it fades from see-through to the page background, blending the banner into
        // the page below.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .align(Alignment.BottomCenter)
            .background(
                Brush.verticalGradient(
                    0.5f to ThemeColors.overlayGradientStart(),
                    1.0f to ThemeColors.pageBackground()
                )
            ))
    }
}

/**
 * Drives the carousel for a non-empty detail list. configModels[i] always lines up with
 * details[i], because both parse paths yield exactly details.size entries.
 */
@Composable
fun ConfigBannerView(details:List<CategoryDetail>, lerpColor: MutableState<Color>
) {
    val context = LocalContext.current

    // Each detail's first materialConfig string is parsed as a BannerConfigModel. A missing string
    // becomes "", and a null parse result becomes a default model. Any exception during the map
    // replaces every entry with defaults, not just the bad one. Parsing runs again on every
    // recomposition.
    val configModels: List<BannerConfigModel> = details.let {
        try {
            return@let details.map {
                GsonProvider.gson().fromJson(it.publicProperties?.materialConfig?.value?.firstOrNull()?:"", BannerConfigModel::class.java) ?: BannerConfigModel()
            }
        }catch (e:Exception){
            return@let List(details.size){ BannerConfigModel() }
        }
    }


    val bgColorList = configModels.map { it.bgColor }
    val homePositionState = LocalHomePositionState.current
    val count = details.size
    // Rounding the middle start page down to a multiple of count makes the first shown page map to
    // banner 0. With 4 banners, 1073741823 - 1073741823 % 4 = 1073741820, and 1073741820 % 4 = 0.
    var startIndex = Int.MAX_VALUE / 2
    startIndex -= startIndex%count

    // 这里动态根据当前位置获取背景色，还原颜色
    val pagerState = rememberPagerState(initialPage = startIndex, pageCount = { Int.MAX_VALUE })
    // Assigned during composition, so the caller's colour follows the pager's page and offset as a
    // swipe recomposes this view.
    lerpColor.value = calculateColorTransition(pagerState,bgColorList)

    // 手指按下时暂停自动轮播
    val isTouching = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val loadingState = rememberLoadingState()
    // Animates toward 1 while a scroll is in progress and back to 0 when it stops. Pages use it to
    // shrink into rounded cards during a swipe and return to edge-to-edge once they settle.
    val scrollProgress = animateFloatAsState(if (pagerState.isScrollInProgress) 1f else 0f).value

    // The picked photo goes on to old photo restore and the picked photo or video to watermark
    // removal, through the result handlers the home cells use.
    val oldPhotoRestoreLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            scope.launch(Dispatchers.Default) {
                OpenOldPhotoRestoreResult(it, context, loadingState, scope)
            }
        }
    }
    val removeWaterLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            scope.launch(Dispatchers.Default) {
                OpenRemoveWaterResult(it, context, loadingState, scope)
            }
        }
    }

    // This is the auto-advance loop. It restarts whenever isTouching flips, so a press cancels a
    // pending advance and a release starts a fresh wait. snapshotFlow emits the current page at
    // once and again on each change. When no finger is down and the offset is under 0.01, it waits
    // 3 seconds, checks the offset again, and then animates to the next virtual page on the main
    // dispatcher. Landing on that page emits again, which keeps the cycle going.
    DisposableEffect(isTouching.value) {
        val job = scope.launch(Dispatchers.Default) {
            snapshotFlow { pagerState.currentPage }.collect {
                if (!isTouching.value && pagerState.currentPageOffsetFraction < 0.01f) {
                    delay(3000)
                    if(pagerState.currentPageOffsetFraction < 0.01f) {
                        val page = pagerState.currentPage
                        launch(Dispatchers.Main) {
                            pagerState.animateScrollToPage(page +1)
                        }
                    }
                }
            }
        }
        onDispose {
            job.cancel()
        }
    }

    // Pointer events are read in the Initial pass, before the pager's own drag handling, and none
    // are consumed. isTouching is true while any pointer is pressed and becomes false once all are
    // lifted.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    val pointerEvent = awaitPointerEvent(PointerEventPass.Initial)
                    isTouching.value = pointerEvent.changes.any { it.pressed }
                }
            }
        }

    ) { pageIndex ->
        val realPageId = pageIndex %details.size
        val cardItem = details.getOrNull(realPageId)
        if (cardItem != null) {
            val configModel = configModels[realPageId]

            // At scrollProgress 1 the card is inset 6dp horizontally and 12dp vertically with 12dp
            // corners. At 0 it fills the page with square corners.
            Box(modifier =
                Modifier
                    .padding(horizontal = (6 * scrollProgress).dp, vertical = (12 * scrollProgress).dp)
                    .clip(RoundedCornerShape(12.dp * scrollProgress))
                    .fillMaxSize()
                    .background(ThemeColors.bannerBackground())
                    .clickable {
                        // Maps the config's function string to a FunctionType. Photo restore and
                        // video removal need a logged-in user. Without one they show the login
                        // bottom sheet and return before any analytics is logged; the cast there
                        // requires the context to be a FragmentActivity. With a user, they open
                        // the media picker as the home cells do: photos for restore, photos and
                        // videos for removal.
                        // Every other function goes to launchSubFunction.
                        val funcKey = toConfigKey(configModel.function)
                        when (funcKey) {
                            FunctionType.OldPhotoRestore -> {
                                if (DataHelper.getUserInfo() == null) {
                                    DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                                    return@clickable
                                }
                                scope.launch(Dispatchers.Default) {
                                    requestPhotoPicker(context, oldPhotoRestoreLauncher)
                                }
                            }
                            FunctionType.VideoRemoval -> {
                                if (DataHelper.getUserInfo() == null) {
                                    DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                                    return@clickable
                                }
                                scope.launch(Dispatchers.Default) {
                                    requestMediaPicker(context, removeWaterLauncher)
                                }
                            }
                            else -> launchSubFunction(funcKey, context)
                        }

                        // Any click that gets past the login check logs Click_Banner, with the
                        // function's event label under Label1. Conversion logging then depends on
                        // the function: the listed ones log nothing, Image2Video logs the
                        // image-to-video conversion, and all others log the general conversion.
                        val bundle = Bundle()
                        val funcName = AnalyticsHelper.toEventLabel(getFunctionName(funcKey))
                        bundle.putString("Label1", funcName)
                        AnalyticsHelper.logEventWithBundle(context, "Click_Banner", bundle)
                        when (funcKey) {
                            FunctionType.VideoRemoval,
                            FunctionType.CustomDigitalHuman,
                            FunctionType.TemplateDigitalHuman,
                            FunctionType.VideoCutout,
                            FunctionType.PhotoRemoval,
                            FunctionType.Download,
                            FunctionType.Text2Video -> {}
                            FunctionType.Image2Video -> AnalyticsHelper.logConversion(context, ConversionEvents.imageToVideo())
                            else -> AnalyticsHelper.logConversion(context, ConversionEvents.general())
                        }
                    }
            ) {


                // The config type picks the media: contrast shows the before/after animation,
                // photo an image, and video a player. Any other type leaves only the caption
                // overlay. A missing CDN URL is passed on as an empty string.
                if (configModel.type == TemplateMediaType.CONTRAST.value) {
                    BannerContrastAsyncView(cardItem)
                } else if (configModel.type == TemplateMediaType.PHOTO.value) {
                    ImageView(cardItem.publicProperties?.originalFileId?.data?.cdnUrl?:"")
                } else if (configModel.type == TemplateMediaType.VIDEO.value) {
                    // pageIndex is the virtual index, matched against the virtual currentPage, so
                    // only the page actually in view restarts its clip.
                    BannerVideoView(cardItem.publicProperties?.originalFileId?.data?.cdnUrl?:"",pageIndex,pagerState.currentPage)
                }

                // The caption comes from the detail's language data through getTransByLanguage. It
                // is empty when any link in that chain is null.
                val transName = cardItem.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()?:""

                // 添加文字层
                BannerForegroundView(transName,pagerState,details.size)
            }
        }
    }
}

// 根据翻页进度在相邻两页的背景色之间插值
@Composable
fun calculateColorTransition(pagerState: PagerState, colors: List<String>): Color {
    // Blends the current page's colour toward the neighbour being swiped to. A positive offset
    // targets the next banner and any other offset the previous one, wrapping with mod so that (0
    // - 1).mod(4) = 3. For example, with 4 colours, currentPage % 4 = 1 and offset 0.3 give 70% of
    // colour 1 and 30% of colour 2. colors must be non-empty. The remember keys are only the page
    // and offset, not the colour list.
    val currentPage = pagerState.currentPage
    val offsetFraction = pagerState.currentPageOffsetFraction
    return remember(pagerState.currentPage, pagerState.currentPageOffsetFraction) {
        val size = colors.size
        val currentColor = ThemeColors.parseColor(colors[currentPage % size])
        val targetIndex = if (offsetFraction > 0f) {
            (currentPage + 1) % size
        } else {
            (currentPage - 1).mod(size)
        }
        interpolateColor(
            currentColor,
            ThemeColors.parseColor(colors[targetIndex]),
            abs(offsetFraction).coerceIn(0f, 1f)
        )
    }
}

/**
 * Interpolates each channel, alpha included, in a straight line. Fraction 0 gives start and 1
 * gives end; for example, red going from 0.2 to 0.6 at fraction 0.5 gives 0.4. No clamping is done
 * here, so callers pass a fraction already limited to 0..1.
 */
fun interpolateColor(start: Color, end: Color, fraction: Float): Color {
    return Color(
        red = start.red + (end.red - start.red) * fraction,
        green = start.green + (end.green - start.green) * fraction,
        blue = start.blue + (end.blue - start.blue) * fraction,
        alpha = start.alpha + (end.alpha - start.alpha) * fraction
    )
}

/*
* 使用Canvas绘制前后对比图
* */
@Composable
fun BannerContrastAsyncView(cardItem: CategoryDetail) {
    // Both bitmaps start null and are fetched once per composition, the before image first and
    // then the after image, on the main dispatcher. Nothing is drawn until both are non-null, and
    // a missing URL leaves its image null. Once both are ready, the comparison runs automatically
    // with its divider kept between 2.5% and 97.5% of the width.
    var beforeImage by remember { mutableStateOf<ImageBitmap?>(null) }
    var afterImage by remember { mutableStateOf<ImageBitmap?>(null) }

    LaunchedEffect(Unit) {
        // 异步加载对比图片
        withContext(Dispatchers.Main) {
            beforeImage = cardItem.independentProperties?.thumbnailFileId?.data?.cdnUrl?.asyncImageBitmap()
            afterImage = cardItem.publicProperties?.originalFileId?.data?.cdnUrl?.asyncImageBitmap()
        }
    }

    // The early return inside let exits the composable right after emitting the comparison.
    beforeImage?.let { safeBeforeImage ->
        afterImage?.let { safeAfterImage ->
            return BannerContrastView(safeBeforeImage, safeAfterImage, 0.025f,0.975f, true)
        }
    }
}
/**
 * Draws the after image across the whole canvas. Over it, the before image covers the part to the
 * right of a divider, and a divider graphic ends at that same point. lineAnimateProgress fades the
 * before layer and the divider in and out. progressAnimate moves the divider.
 */
@Composable
fun BannerContrastView(
    beforeImage: ImageBitmap,
    afterImage: ImageBitmap,
    progressStart: Float = 0f,
    progressEnd: Float = 1f,
    autoProgress: Boolean = false
) {
    val lineAnimateProgress = remember { Animatable(0f) }
    val isVisibleInScreen = remember { mutableStateOf(false) }
    val progressAnimate = remember { Animatable(progressStart) }
    // Restarts when autoProgress or visibility changes. When shown and allowed, it fades in over
    // 500ms and then moves progressAnimate toward progressEnd with a 5-second ease-out curve.
    // Otherwise it fades out and snaps back to progressStart, so the sweep replays the next time
    // the view becomes visible.
    LaunchedEffect(autoProgress, isVisibleInScreen.value) {
        if (autoProgress&&isVisibleInScreen.value) {
            lineAnimateProgress.animateTo(1f, tween(500, easing = LinearEasing))
            while (true) {
                progressAnimate.animateTo(
                    progressEnd,
                    tween(5000, easing = CubicBezierEasing(0.23f, 1f, 0.32f, 1f))
                )
            }
        } else {
            lineAnimateProgress.animateTo(0f, tween(500, easing = LinearEasing))
            progressAnimate.snapTo(progressStart)
        }
    }
    val metrics = LocalContext.current.resources.displayMetrics
    val screenWidth = metrics.widthPixels
    val screenHeight = metrics.heightPixels
    val contrastLine = ImageBitmap.imageResource(R.mipmap.contrast_line)
    val modifier = Modifier.fillMaxSize()
        .clipToBounds()
        .onGloballyPositioned {
            val position = it.positionInRoot()
            val bounds = it.size
            // 检查是否在屏幕范围内
            isVisibleInScreen.value = position.x + bounds.width > 0 && position.x < screenWidth &&
                    position.y + bounds.height > 0 && position.y < screenHeight
        }
    Canvas(modifier = modifier) {
        // 将图片缩放到最大尺寸，超出部分裁剪
        val scale = max(size.width / beforeImage.width, size.height / beforeImage.height)
        val newWidth = beforeImage.width * scale
        val newHeight = beforeImage.height * scale

        // 计算图片在画布中的位置
        val left = (size.width - newWidth) / 2
        val top = (size.height - newHeight) / 2

        // The animated value already runs within the start..end range, so it is used directly.
        // A value of 0.5 puts the divider at the middle of the drawn image.
        val progress = progressAnimate.value

        // 绘制After图片
        drawImage(
            image = afterImage,
            srcOffset = IntOffset.Zero,
            dstOffset = IntOffset(left.toInt(), top.toInt()),
            dstSize = IntSize(newWidth.toInt(), newHeight.toInt())
        )

        // The before layer and the divider are drawn only while the view is visible. The before
        // image fills only the region right of lineX, so the after image shows to its left.
        if (isVisibleInScreen.value) {
            val lineX = left + newWidth * progress

            // 绘制Before图片，根据进度裁剪
            drawImage(
                image = beforeImage,
                srcOffset = IntOffset((beforeImage.width * progress).toInt(), 0),
                srcSize = IntSize(
                    (beforeImage.width * (1 - progress)).toInt(),
                    beforeImage.height
                ),
                dstOffset = IntOffset(lineX.toInt(), top.toInt()),
                dstSize = IntSize(
                    (newWidth * (1 - progress)).toInt(),
                    newHeight.toInt()
                ),
                alpha = lineAnimateProgress.value
            )

            // 绘制分割线
            val scaleRatio = newHeight / contrastLine.height
            // The divider graphic is scaled to the drawn image height and placed so that its right
            // edge lands exactly on lineX.
            drawImage(
                contrastLine,
                dstOffset = IntOffset(
                    (lineX - (contrastLine.width * scaleRatio)).toInt(),
                    top.toInt()
                ),
                dstSize = IntSize(
                    (contrastLine.width * scaleRatio).toInt(),
                    (contrastLine.height * scaleRatio).toInt()
                ),
                alpha = lineAnimateProgress.value
            )
        }
    }
}
