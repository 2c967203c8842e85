/*
 * Builds the compose screen where the user marks a watermark on a picked image or video and sends
 * it for removal. The user either paints strokes on a DarwView (tab 0) or uses a RemoveView (tab
 * 1). Both views sit over the media, sized to the media's aspect ratio. The process button goes
 * through processRemoval's free-use check and event, then passes the active view's mask, with the
 * media size and playback positions, to RemoveWaterViewModel.startRemove. Three effects watch that
 * view model and LinkViewModel for new paths; when one appears, this screen restarts
 * RemoveWaterActivity with the new media and finishes itself. Videos play through an ExoPlayer
 * stored on the shared parentModel, paused and resumed through the isPlaying state.
 */
package com.obvinix.ven.ui.removewatermark.pages

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.widget.TextView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import coil.compose.AsyncImage
import com.obvinix.imagehandler.ImageNativeUtils
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.common.composeUtils.showWhen
import com.obvinix.ven.common.composeUtils.singleClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.databinding.LayoutDrawLayoutBinding
import com.obvinix.ven.databinding.LayoutRemoveviewLayoutBinding
import com.obvinix.ven.network.upload.UploadStepUtils
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.mediaPicker.viewmodels.LinkViewModel
import com.obvinix.ven.ui.removewatermark.RemoveWaterActivity
import com.obvinix.ven.ui.removewatermark.viewmodels.RemoveWaterViewModel
import com.obvinix.ven.ui.removewatermark.views.DarwView
import com.obvinix.ven.ui.removewatermark.views.RemoveView
import com.obvinix.ven.ui.removewatermark.views.RemoveWaterVideoView
import com.obvinix.ven.ui.removewatermark.views.VideoProgressBar
import com.obvinix.ven.ui.result.ResutActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.min
import kotlin.math.round
import unnamed.AiFunction
import unnamed.AiModelTypes
import unnamed.AppPaths
import unnamed.AppTextStyle
import unnamed.ColorIds
import unnamed.DrawableIds
import unnamed.FileHelper
import unnamed.GradientSlider
import unnamed.GradientSliderDefaults
import unnamed.IdRes
import unnamed.ImageSizeHelper
import unnamed.LocalIsWhiteUser
import unnamed.LocalRemoveWaterParams
import unnamed.MediaLinkUtils
import unnamed.SliderFill
import unnamed.StringResources
import unnamed.SubTextColor
import unnamed.ToolDrawableIds
import unnamed.TrialTip
import unnamed.findActivity
import unnamed.toPx
import unnamed.withAlpha

/**
 * Reads its inputs from the LocalRemoveWaterParams and LocalIsWhiteUser composition locals. It
 * also reads view models scoped to the hosting BaseActivityVBind, so every view model here is null
 * when no such activity is found.
 */
@Composable
fun RemoveViewPage() {
    // Selects the marking mode. 0 shows the DarwView overlay, its undo/redo buttons and the size
    // slider; 1 shows the RemoveView overlay and a spacer of the same height.
    var tabIndex by remember { mutableIntStateOf(0) }
    // Slider position within sizeRange, starting at 30; the draw view receives this value plus 20.
    val sizeRatio = remember { mutableDoubleStateOf(30.0) }
    val sizeRange = 10f..100f
    val context = LocalContext.current
    val isWhiteUser = LocalIsWhiteUser.current
    val parentModel = LocalRemoveWaterParams.current
    // Set by the AndroidView factories below, so it stays null until those views are first
    // created; every call through it is null-safe.
    var darwView by remember { mutableStateOf<DarwView?>(null) }
    var removeView by remember { mutableStateOf<RemoveView?>(null) }
    val coroutineScope = rememberCoroutineScope()
    // Starts true, so a video begins playing as soon as the effect below copies the value into
    // playWhenReady; the play button and both views' grade callbacks change it.
    val isPlaying = remember { mutableStateOf(true) }
    // Turned true by the first-composition effect and never reset here; until then, size changes
    // of the RemoveView host are not passed to updateSize.
    val isShowLoading = remember { mutableStateOf(false) }
    val duration = remember { mutableLongStateOf(0L) }
    val curDuration = remember { mutableLongStateOf(0L) }
    // totalTime and playTime start at 1 and are filled in by VideoProgressBar; the time label
    // reads them through formatTime.
    val totalTime = remember { mutableLongStateOf(1L) }
    val playTime = remember { mutableLongStateOf(1L) }
    // Pixel size of the media, found once in the preview effect and later passed to startRemove;
    // it stays null while neither source can report a size.
    val mediaSize = remember { mutableStateOf<IntSize?>(null) }
    val tabHeight = remember {
        MediaLinkUtils.getTypeIndex(parentModel.filePath)?.let { mutableIntStateOf(it) }
    }
    // Every activity-scoped view model below hangs off this lookup, so they all share the
    // BaseActivityVBind's ViewModelStore.
    val baseActivity = context.findActivity<BaseActivityVBind<*>>()
    val userViewModel = baseActivity?.let { viewModel<UserViewModel>(viewModelStoreOwner = it) }
    userViewModel?.refreshUserInfo()
    // Seeded from the stored subscription data so the free-use count can show before the refreshed
    // user data arrives.
    val buyModel = remember { mutableStateOf(DataHelper.getUserSubData()) }
    // Reading the state value during composition subscribes this composable to it, and using it as
    // the effect key reruns the copy whenever the user data changes; null updates are ignored, so
    // the seeded value is kept.
    val subdata = userViewModel?.userSubData?.value
    LaunchedEffect(subdata) {
        if (userViewModel?.userSubData?.value != null) {
            buyModel.value = userViewModel.userSubData.value
        }
    }
    val loadingDialogViewModel = context.findActivity<BaseActivityVBind<*>>()?.let {
        viewModel<LoadingDialogViewModel>(viewModelStoreOwner = it)
    }
    val removeWaterViewModel = context.findActivity<BaseActivityVBind<*>>()?.let {
        viewModel<RemoveWaterViewModel>(viewModelStoreOwner = it)
    }
    val linkViewModel = context.findActivity<BaseActivityVBind<*>>()?.let {
        viewModel<LinkViewModel>(viewModelStoreOwner = it)
    }
    val tabHeightDp = remember { mutableStateOf(0.dp) }
    val isDrawLine = remember { mutableStateOf(false) }
    val canUndo = remember { mutableStateOf(false) }
    val canRedo = remember { mutableStateOf(false) }
    // Reading the path during composition makes the effect below restart whenever the view model
    // publishes a new media path.
    val selectImage = removeWaterViewModel?.newMediaPath?.value
    // When a non-blank path is published, closes the loading dialog, reopens RemoveWaterActivity on
    // that path with all three flags false, and finishes the current activity. A blank or null
    // path does nothing.
    LaunchedEffect(selectImage) {
        if (removeWaterViewModel != null) {
            val path = removeWaterViewModel.newMediaPath.value
            if (!path.isNullOrBlank()) {
                context.findActivity<FragmentActivity>()?.supportFragmentManager?.let {
                    LoadingFragment.dismiss(it)
                }
                RemoveWaterActivity.start(
                    context,
                    removeWaterViewModel.newMediaPath.value,
                    false,
                    false,
                    false, null, null, null, null, null
                )
                context.findActivity<Activity>()?.finish()
            }
        }
    }
    val selectVideo = linkViewModel?.jobIdState?.value
    // Same handoff as for newMediaPath, but driven by LinkViewModel's jobIdState (the downloaded file's path), so media
    // fetched from a link also reopens the screen.
    LaunchedEffect(selectVideo) {
        if (linkViewModel != null) {
            val path = linkViewModel.jobIdState.value
            if (!path.isNullOrBlank()) {
                context.findActivity<FragmentActivity>()?.supportFragmentManager?.let {
                    LoadingFragment.dismiss(it)
                }
                RemoveWaterActivity.start(
                    context,
                    linkViewModel.jobIdState.value,
                    false,
                    false,
                    false, null, null, null, null, null
                )
                context.findActivity<Activity>()?.finish()
            }
        }
    }
    // Subscribes to the processed result path so the effect below runs once the removal result
    // file is known.
    val handleRawData = removeWaterViewModel?.processedImagePath?.value
    // Merges the processed output back into the original. Both images are decoded from disk, and
    // objremAfterProcessing combines them using the pre-processing bean's mask, its x/y/w/h region
    // and its mask region. The result is saved as a JPEG under the export directory, and the
    // result is reopened with the first flag true and the original path attached. Only the loading
    // dialog is closed when preProcessingBean is null.
    LaunchedEffect(handleRawData) {
        if (removeWaterViewModel != null) {
            val processedPath = removeWaterViewModel.processedImagePath.value
            if (!processedPath.isNullOrBlank()) {
                context.findActivity<FragmentActivity>()?.supportFragmentManager?.let {
                    LoadingFragment.dismiss(it)
                }
                val imageBean = removeWaterViewModel.preProcessingBean
                if (imageBean != null) {
                    val path = withContext(Dispatchers.IO) {
                    val utils = ImageNativeUtils.getInstance()
                    val originalBitmap = ImageSizeHelper.getBitmap(parentModel.filePath)
                    val processedBitmap = ImageSizeHelper.getBitmap(removeWaterViewModel.processedImagePath.value)
                    val bitmap = utils.objremAfterProcessing(
                        originalBitmap,
                        processedBitmap,
                        imageBean.mask,
                        Bitmap.Config.ARGB_8888,
                        imageBean.x,
                        imageBean.y,
                        imageBean.w,
                        imageBean.h,
                        imageBean.xMask,
                        imageBean.yMask,
                        imageBean.wMask,
                        imageBean.hMask
                    )
                    // The timestamp prefix makes each export name distinct, for example
                    // 1700000000000org.jpg; the export directory is created first because saving
                    // does not create it.
                    val path =
                        AppPaths.rootDir() + "/export/" + System.currentTimeMillis() + "org.jpg"
                    FileHelper.ensureDir(File(path).parentFile)
                    ImageSizeHelper.save(
                        bitmap,
                        path,
                        Bitmap.CompressFormat.JPEG
                    )
                    path
                    }
                    RemoveWaterActivity.start(
                        context,
                        path,
                        true,
                        false,
                        false, null, null, null, null,
                        parentModel.filePath
                    )
                    context.findActivity<Activity>()?.finish()
                }
            }
        }
    }
    // Only videos get a player; for images, parentModel.player keeps whatever value it already
    // had, and the play and progress controls below are hidden.
    if (!parentModel.isImage) {
        val firstFrameWidth = remember { mutableStateOf(IntSize.Zero) }
        // Media3 buffer settings in order: at least 3 s and at most 4 s buffered, 2 s needed
        // before playback starts, and 3 s needed after a rebuffer.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(3000, 4000, 2000, 3000)
            .build()
        // Remembered so one player lives for the whole composition. The media item is added only
        // when filePath is non-null, and the listener records each reported video size.
        val exoPlayerLocal = remember {
            ExoPlayer.Builder(context).setLoadControl(loadControl).build().apply {
                val mediaItem = parentModel.filePath?.let { MediaItem.fromUri(it) }
                if (mediaItem != null) {
                    addMediaItem(mediaItem)
                }
                addListener(object : Player.Listener {
                    override fun onVideoSizeChanged(size: VideoSize) {
                        super.onVideoSizeChanged(size)
                        firstFrameWidth.value = IntSize(size.width, size.height)
                        if (size.width > 0 && size.height > 0) {
                            mediaSize.value = IntSize(size.width, size.height)
                        }
                    }
                })
            }
        }
        // Published on the shared params so VideoProgressBar, RemoveWaterVideoView and the
        // playWhenReady effect all drive this same player.
        parentModel.player = exoPlayerLocal
    }
    LaunchedEffect(Unit) {
        isShowLoading.value = true
    }
    // Single place where the isPlaying state reaches the player; every pause or resume elsewhere
    // only flips the state.
    LaunchedEffect(isPlaying.value) {
        parentModel.player?.playWhenReady = isPlaying.value
    }
    // Consumes the system back gesture and does nothing, so leaving the screen goes only through
    // the back icon, which finishes the activity.
    BackHandler(true) {}
    Box(modifier = Modifier.fillMaxSize()) {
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
                Image(
                    painter = painterResource(DrawableIds.back_icon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .align(Alignment.CenterStart)
                        .width(32.dp)
                        .height(32.dp)
                        .singleClick {
                            context.findActivity<Activity>()?.finish()
                        }
                )
                Text(
                    text = stringResource(StringResources.ai_removal),
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.Center),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W700,
                    style = AppTextStyle
                )
                // Trial sessions have no save button; otherwise ResutActivity opens directly with
                // the original and current paths, empty strings standing in for nulls, and
                // extensions set from isImage.
                if (!parentModel.isTrial) {
                    Box(
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .background(
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xFF9B64FF),
                                        Color(0xFF712FE7)
                                    )
                                ),
                                RoundedCornerShape(8.dp)
                            )
                            .align(Alignment.CenterEnd)
                            .singleClick {
                                ResutActivity.start(
                                    context,
                                    parentModel.originalPath ?: "",
                                    parentModel.filePath ?: "",
                                    AiFunction.Type.AI_Water_Remove,
                                    false,
                                    true,
                                    extensions = parentModel.isImage
                                )
                            }
                    ) {
                        Text(
                            text = stringResource(StringResources.save),
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            style = AppTextStyle
                        )
                    }
                }
            }
            // Preview area takes all height left after the header and the bottom controls through
            // weight(1f).
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                BoxWithConstraints {
                    // Start at the full available size in dp and shrink to the media's aspect
                    // ratio once its size is known; both overlay views and the watermark badges
                    // are sized from these two values.
                    var viewWidth by remember { mutableStateOf(maxWidth.value) }
                    var viewHeight by remember { mutableStateOf(maxHeight.value) }
                    var scale = 1f
                    // Fits the preview overlays to the media's aspect ratio inside the available area
                    LaunchedEffect(Unit, tabIndex, maxWidth, maxHeight, mediaSize.value) {
                        // Measured only once. An image is decoded with inJustDecodeBounds, which
                        // reads the dimensions without loading pixels. A video takes the player's
                        // current videoSize, and each size the player reports later replaces it.
                        if (mediaSize.value == null) {
                            mediaSize.value = if (parentModel.isImage) {
                                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                                BitmapFactory.decodeFile(parentModel.filePath, options)
                                IntSize(options.outWidth, options.outHeight)
                            } else {
                                parentModel.player?.videoSize?.let { IntSize(it.width, it.height) }
                            }
                        }
                        val size = mediaSize.value ?: return@LaunchedEffect
                        // Zero dimensions, such as those of a video whose size is not reported yet
                        // or an unreadable image, leave the overlays at the full available area
                        // and avoid dividing by zero.
                        if (size.width > 0 && size.height > 0) {
                            scale = min(maxWidth.value / size.width, maxHeight.value / size.height)
                            viewWidth = size.width * scale
                            viewHeight = size.height * scale
                        }
                    }
                    // Recorded for TrialTip at the bottom of this screen.
                    tabHeightDp.value = maxHeight
                    if (parentModel.isImage) {
                        // The media itself fills the whole area with Fit scaling, which matches
                        // the aspect-ratio box computed above, so the centred overlays cover
                        // exactly the visible picture.
                        AsyncImage(
                            model = parentModel.filePath,
                            contentDescription = "",
                            modifier = Modifier
                                .width(maxWidth)
                                .height(maxHeight),
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        RemoveWaterVideoView(
                            isPlaying,
                            Modifier
                                .width(maxWidth)
                                .height(maxHeight)
                        )
                    }
                    // Both overlay views are created once by their factories whatever the tab is,
                    // and only shown or hidden by tab, so marks on the inactive tab are kept while
                    // switching.
                    AndroidView(
                        factory = { c ->
                            val binding = LayoutRemoveviewLayoutBinding.inflate(LayoutInflater.from(c))
                            removeView = binding.removbeView
                            binding.removbeView.setGradeCallBack {
                                // Any grade callback from the RemoveView pauses playback so the
                                // user marks a still frame.
                                isPlaying.value = false
                            }
                            binding.root
                        },
                        modifier = Modifier
                            .width(viewWidth.dp)
                            .height(viewHeight.dp)
                            .align(Alignment.Center)
                            .onSizeChanged { size ->
                                if (isShowLoading.value && removeView?.isReady() == true) {
                                    if (removeView?.isReady() == true) {
                                        removeView?.updateSize(size.width, size.height)
                                    }
                                }
                            }
                            .showWhen(tabIndex == 1)
                    )
                    // Draw view starts with setstoker(20); the slider later replaces that with its
                    // value plus 20, giving 30 to 120 over the 10 to 100 range.
                    AndroidView(
                        factory = { c ->
                            val binding = LayoutDrawLayoutBinding.inflate(LayoutInflater.from(c))
                            binding.aiDrwaView.setstoker(20)
                            binding.aiDrwaView.setGradeCallBack {
                                isPlaying.value = false
                            }
                            darwView = binding.aiDrwaView
                            binding.aiDrwaView.setDarwListener(SaveStateListener(isDrawLine, binding, canUndo, canRedo))
                            binding.root
                        },
                        modifier = Modifier
                            .width(viewWidth.dp)
                            .height(viewHeight.dp)
                            .align(Alignment.Center)
                            .showWhen(tabIndex == 0),
                        update = { _ -> }
                    )
                    // Link media gets a badge over the bottom-right corner of the fitted preview.
                    // In every branch the start padding is the preview's right edge minus the
                    // badge width plus 15 dp, and the top padding is its bottom edge minus 33 dp.
                    // So a 23 dp tall badge sits 15 dp in from the right and 10 dp up from the
                    // bottom. The branches are checked in order; the first matching link check
                    // wins, and no badge is drawn when none matches.
                    if (parentModel.isFromLink) {
                        if (MediaLinkUtils.isYoutube(parentModel.linkUrl ?: "")) {
                            Image(
                                painter = painterResource(DrawableIds.watermark_youtube),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(
                                        start = maxWidth / 2 + viewWidth.dp / 2 - 115.dp,
                                        top = maxHeight / 2 + viewHeight.dp / 2 - 33.dp
                                    )
                                    .width(100.dp)
                                    .height(23.dp),
                                contentScale = ContentScale.FillBounds
                            )
                        } else if (MediaLinkUtils.isFacebook(parentModel.linkUrl ?: "")) {
                            Image(
                                painter = painterResource(DrawableIds.watermark_facebook),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(
                                        start = maxWidth / 2 + viewWidth.dp / 2 - 125.dp,
                                        top = maxHeight / 2 + viewHeight.dp / 2 - 33.dp
                                    )
                                    .width(110.dp)
                                    .height(23.dp),
                                contentScale = ContentScale.FillBounds
                            )
                        } else if (MediaLinkUtils.isTiktok(parentModel.linkUrl ?: "")) {
                            Image(
                                painter = painterResource(DrawableIds.watermark_tiktok),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(
                                        start = maxWidth / 2 + viewWidth.dp / 2 - 88.dp,
                                        top = maxHeight / 2 + viewHeight.dp / 2 - 33.dp
                                    )
                                    .width(73.dp)
                                    .height(23.dp),
                                contentScale = ContentScale.FillBounds
                            )
                        } else if (MediaLinkUtils.isInstagram(parentModel.linkUrl ?: "")) {
                            Image(
                                painter = painterResource(DrawableIds.watermark_ins),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(
                                        start = maxWidth / 2 + viewWidth.dp / 2 - 95.dp,
                                        top = maxHeight / 2 + viewHeight.dp / 2 - 33.dp
                                    )
                                    .width(80.dp)
                                    .height(23.dp),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                    }
                }
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(30.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Play/pause toggle only flips isPlaying; the effect above pushes the change
                    // to the player.
                    if (!parentModel.isImage) {
                        Image(
                            painter = if (isPlaying.value) {
                                painterResource(ToolDrawableIds.remove_water_pause)
                            } else {
                                painterResource(ToolDrawableIds.remove_water_play)
                            },
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 12.dp)
                                .singleClick {
                                    isPlaying.value = !isPlaying.value
                                }
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f).fillMaxHeight())
                    // Undo and redo exist only for the drawing tab; the alpha is 0.6 while the
                    // draw view reports nothing to undo or redo.
                    androidx.compose.animation.AnimatedVisibility(visible = tabIndex == 0) {
                        Image(
                            painter = painterResource(ToolDrawableIds.corner_up_left),
                            contentDescription = "",
                            modifier = Modifier
                                .alpha(if (canUndo.value) 1f else 0.6f)
                                .singleClick {
                                    darwView?.undo()
                                }
                        )
                    }
                    Spacer(modifier = Modifier.width(32.dp))
                    androidx.compose.animation.AnimatedVisibility(visible = tabIndex == 0) {
                        Image(
                            painter = painterResource(ToolDrawableIds.corner_up_right),
                            contentDescription = "",
                            modifier = Modifier
                                .alpha(if (canRedo.value) 1f else 0.6f)
                                .singleClick {
                                    darwView?.redo()
                                }
                        )
                    }
                    // Weighted box mirroring the leading spacer, so the undo/redo pair stays
                    // centred while the time label pins to the right.
                    Box(modifier = Modifier.weight(1f)) {
                        if (!parentModel.isImage) {
                            // A platform TextView whose update block reads playTime and totalTime.
                            // Compose reruns the update whenever VideoProgressBar changes either
                            // value, showing a label such as 00:12/01:30.
                            AndroidView(
                                factory = { c ->
                                    TextView(c).apply {
                                        textSize = 4.toPx()
                                        setTextColor(c.getColor(ColorIds.white))
                                        alpha = 0.6f
                                    }
                                },
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .padding(end = 12.dp),
                                update = { view ->
                                    view.text = formatTime(playTime.longValue) + "/" + formatTime(totalTime.longValue)
                                }
                            )
                        }
                    }
                }
                // Progress bar shares the duration and curDuration states that the process button
                // later passes to startRemove, so removal uses the range chosen here.
                if (!parentModel.isImage) {
                    val path = parentModel.filePath
                    if (path != null) {
                        VideoProgressBar(
                            path,
                            parentModel.player!!,
                            isPlaying,
                            duration,
                            curDuration,
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 10.dp),
                            totalTime,
                            playTime
                        )
                    }
                }
                // Tab selectors; the selected one switches to its select icon and purple label.
                Row {
                    Column(
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .singleClick {
                                tabIndex = 0
                            },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = if (tabIndex == 0) {
                                painterResource(ToolDrawableIds.draw_icon_selelct)
                            } else {
                                painterResource(ToolDrawableIds.draw_icon_unselect)
                            },
                            contentDescription = ""
                        )
                        Text(
                            text = stringResource(StringResources.swipe),
                            modifier = Modifier.padding(top = 5.dp),
                            color = if (tabIndex == 0) Color(0xFF9B64FF) else Color.White,
                            fontSize = 12.sp
                        )
                    }
                    Column(
                        modifier = Modifier
                            .padding(start = 42.dp, top = 5.dp)
                            .singleClick {
                                tabIndex = 1
                            },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = if (tabIndex == 1) {
                                painterResource(ToolDrawableIds.sp_icon_select)
                            } else {
                                painterResource(ToolDrawableIds.sp_icon_unselect)
                            },
                            contentDescription = ""
                        )
                        Text(
                            text = stringResource(StringResources.box),
                            modifier = Modifier.padding(top = 5.dp),
                            color = if (tabIndex == 1) Color(0xFF9B64FF) else Color.White,
                            fontSize = 12.sp
                        )
                    }
                }
                // Both branches take vertical room, the slider row or a 34 dp spacer, so switching
                // tabs keeps the controls below at roughly the same position.
                AnimatedContent(targetState = tabIndex == 0, label = "") { isSwipe ->
                    when (isSwipe) {
                        true -> {
                            Row(
                                modifier = Modifier.padding(horizontal = 12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(StringResources.size),
                                    modifier = Modifier.padding(end = 10.dp),
                                    color = Color.White,
                                    fontSize = 12.sp
                                )
                                // Each change stores the new value and pushes value plus 20 to the
                                // draw view right away; the number shown to the right is the
                                // truncated slider value, not the value sent.
                                GradientSlider(
                                    value = sizeRatio.doubleValue.toFloat(),
                                    onValueChange = { value ->
                                        sizeRatio.doubleValue = value.toDouble()
                                        darwView?.setstoker(sizeRatio.doubleValue.toInt() + 20)
                                    },
                                    modifier = Modifier
                                        .weight(1f)
                                        .pointerInput(Unit) {
                                            awaitEachGesture {
                                                awaitFirstDown(requireUnconsumed = false)
                                                darwView?.showStokerPreview(true)
                                                waitForUpOrCancellation()
                                                darwView?.showStokerPreview(false)
                                            }
                                        },
                                    valueRange = sizeRange,
                                    trackHeight = 2.dp,
                                    thumbSize = 6.dp,
                                    colors = GradientSliderDefaults.colors(
                                        thumbColor = SliderFill(
                                            brush = Brush.horizontalGradient(
                                                listOf(Color.White, Color.White)
                                            )
                                        ),
                                        activeTrackColor = SliderFill(Color.White),
                                        inactiveTrackColor = SliderFill(Color.White.withAlpha(0.3f))
                                    )
                                )
                                Text(
                                    text = "${sizeRatio.doubleValue.toInt()}",
                                    modifier = Modifier.padding(start = 10.dp),
                                    color = Color.White,
                                    fontSize = 12.sp
                                )
                            }
                        }

                        false -> {
                            Spacer(modifier = Modifier.height(34.dp))
                        }
                    }
                }
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Same test as the click guard below, because tabIndex is only ever 0 or 1. The
                // button is dimmed exactly when a press would be ignored: drawing tab, nothing
                // drawn, and media not from a link.
                val isDimmed = !isDrawLine.value && tabIndex != 1 && !parentModel.isFromLink
                Box(
                    modifier = Modifier
                        .singleClick {
                            // Link media and the box tab can always proceed; the drawing tab needs
                            // at least one line.
                            if (!parentModel.isFromLink && tabIndex == 0 && !isDrawLine.value) {
                                return@singleClick
                            }
                            // Work starts on the IO dispatcher. processRemoval checks the free
                            // uses (else hint and paywall) and logs the event, then hands over:
                            // pausing playback and showing the loading dialog switch to Main first,
                            // because both touch UI state. The mask is then read and startRemove
                            // is called off the main thread.
                            coroutineScope.launch(Dispatchers.IO) {
                                processRemoval(isWhiteUser, buyModel, context, parentModel, mutableStateOf(null), null, this,
                                    mutableIntStateOf(tabIndex), loadingDialogViewModel, curDuration, duration, removeWaterViewModel,
                                    linkViewModel ?: return@launch, mutableStateOf(darwView), mutableStateOf(removeView)) {
                                    withContext(Dispatchers.Main) {
                                        isPlaying.value = false
                                        context.findActivity<FragmentActivity>()?.supportFragmentManager?.let {
                                            LoadingFragment.show(it, IdRes.loadingContainer, AiModelTypes.AI_Water_Remove) { UploadStepUtils.cancelUpload() }
                                        }
                                    }
                                    // Takes the mask from the view of the current tab; it is null if
                                    // that view has not been created yet.
                                    val mask = if (tabIndex == 0) {
                                        darwView?.getMaskBitmap()
                                    } else {
                                        removeView?.getMaskBitmap()
                                    }
                                    removeWaterViewModel?.startRemove(
                                        parentModel,
                                        mask,
                                        mediaSize.value,
                                        duration.longValue,
                                        curDuration.longValue,
                                        context,
                                        loadingDialogViewModel ?: return@processRemoval
                                    )
                                }
                            }
                        }
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = 14.dp, end = 12.dp)
                        .height(56.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                brush = Brush.horizontalGradient(
                                    if (isDimmed) {
                                        listOf(
                                            Color(0xFF343DFC).withAlpha(0.6f),
                                            Color(0xFFB31CF1).withAlpha(0.6f)
                                        )
                                    } else {
                                        listOf(
                                            Color(0xFF343DFC),
                                            Color(0xFFB31CF1)
                                        )
                                    }
                                ),
                                shape = RoundedCornerShape(16.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(StringResources.process_immediately),
                            modifier = Modifier.align(Alignment.Center),
                            color = if (isDimmed) Color.White.withAlpha(0.6f) else Color.White,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            style = AppTextStyle.copy(fontWeight = FontWeight.W600)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Free-use count is shown only to users who are not white users, with freeTimes
                // taken from the latest subscription data.
                if (!isWhiteUser) {
                    Text(
                        text = String.format(
                            stringResource(StringResources.remove_bg_remaining_free_times),
                            buyModel.value?.freeTimes
                        ),
                        color = SubTextColor,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        style = AppTextStyle.copy(fontWeight = FontWeight.W400)
                    )
                }
            }
            // Keeps the last controls clear of the navigation bar with 24 dp extra.
            Spacer(modifier = Modifier.navigationBarsPadding().height(24.dp))
        }
        // Drawn after the main column inside the outer Box, so the trial tip overlays the screen,
        // positioned with the preview height stored in tabHeightDp.
        if (!isWhiteUser && parentModel.isTrial && !parentModel.isImage) {
            TrialTip(tabHeightDp)
        }
    }
}

/**
 * Converts milliseconds to a minutes:seconds label. Seconds are rounded to the nearest whole
 * number, ties to even, rather than truncated: 125499 ms becomes 125 s, giving "02:05". Minutes
 * are not wrapped into hours, so 3725000 ms gives "62:05".
 */
fun formatTime(milliSeconds: Long): String {
    val seconds = round(milliSeconds / 1000.0).toLong()
    val sec = seconds % 60
    val min = seconds / 60
    return String.format("%02d:%02d", min, sec)
}
