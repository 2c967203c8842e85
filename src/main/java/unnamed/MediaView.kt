/*
 * Renders the media picker's body: a pager page that lists either audio rows or a three-column
 * grid of photo, video, sample and download tiles, and routes taps into selection, preview and
 * validation. MediaView is the entry point; it finds the picker view models, observes the list for
 * the current tab, filters it, registers two activity-result launchers and reloads the tab on
 * every resume. It then hands everything to ItemPhoto, which picks the audio or grid layout. Grid
 * tiles call onMediaTypeSelected, which checks an image before passing its path to
 * MediaPickerViewModel.selectMedia. Both kinds of preview icon only write MediaType2.selectedPath,
 * a shared state that other readers observe.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.livedata.observeAsState
import com.bumptech.glide.Glide
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.composeUtils.pressClickable
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.composeUtils.timedClickable
import com.obvinix.ven.databinding.ImagelayoutBinding
import com.obvinix.ven.mediapicker.viewModel.MediaChooseViewModel
import com.obvinix.ven.mediapicker.viewModel.MediaPickerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * One 64dp audio row. A tap on the row runs the size check in onVoiceItemClick. A tap on the small
 * play icon only publishes the file path through setVoicePathState, so previewing never triggers
 * the upload-size check.
 */
@Composable
fun VoiceItem(mediaItem: MediaItem2) {

    val context = LocalContext.current

    val mediaType = LocalMediaType.current

    val coroutineScope = rememberCoroutineScope()

    // Shared start padding for both text lines, so the name and the details line stay left-aligned
    // with each other next to the icon.
    val modifier = Modifier.padding(start = 16.dp)

    Row(
        Modifier.fillMaxWidth()
            .height(64.dp)
            .clickable {
                onVoiceItemClick(mediaItem, mediaType, context, coroutineScope)
            },
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = DrawableIds.music_icon),
            contentDescription = "",
            modifier = Modifier.size(64.dp)
        )

        // Weight 1f gives the text column whatever width is left between the fixed 64dp icon and
        // the fixed 30dp play column, so long names are ellipsized instead of pushing the play
        // icon off the row.
        Column(
            modifier = Modifier.fillMaxHeight().weight(1f)
        ) {

            Text(
                text = "${FileUtils.getFileName(MediaFileUtils.getFile(mediaItem.path).absolutePath)}",
                modifier = modifier.padding(top = 8.dp),
                color = Color.White,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = VenAppTheme.defaultTextStyle()
            )
            // Files at or below the 1232896-byte threshold are shown as whole kilobytes using
            // integer division. For example, 512000 bytes gives 500kb and 1023 bytes gives 0kb.
            // Larger files use GsonProvider.formatSize. The file is resolved and measured again
            // for each use.
            val mediaFileSize =
                (if (FileUtils.getFileSize(MediaFileUtils.getFile(mediaItem.path).absolutePath) > 1232896L) GsonProvider.formatSize(
                    FileUtils.getFileSize(MediaFileUtils.getFile(mediaItem.path).absolutePath)
                ) else "${FileUtils.getFileSize(MediaFileUtils.getFile(mediaItem.path).absolutePath) / 1024}kb")

            // dateAdded is multiplied by 1000 before formatDate, so a stored value of 5 reaches
            // the formatter as 5000. The duration is passed unchanged.
            Text(
                text = "$mediaFileSize   |  "+GsonProvider.formatDate((mediaItem.dateAdded) * 1000)+"   |  "+GsonProvider.formatDuration((mediaItem.duration)),
                modifier = modifier.padding(top = 18.dp),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 14.sp,style = VenAppTheme.defaultTextStyle()
            )
        }

        // Fixed-width column that vertically centres the play icon within the 64dp row, whatever
        // the height of the text.
        Row(modifier = Modifier.fillMaxHeight().width(30.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = DrawableIds.play_icon),
                contentDescription = "",
                modifier = Modifier.padding(end = 10.dp)
                    .size(16.dp)
                    .timedClickable {
                        // timedClickable on the icon is separate from the row's clickable, so a
                        // press on the icon sets the preview path rather than running the row
                        // action.
                        setVoicePathState(mediaItem, mediaType)
                    }
            )
        }
    }

}

/**
 * Does nothing when the path does not resolve to an existing file. The size limit applies only
 * when the model type is OTHER; every other model type goes straight to the launch.
 */
private fun onVoiceItemClick(
    mediaItem: MediaItem2,
    mediaType: MediaType2,
    context: Context,
    coroutineScope: CoroutineScope
){
    MediaFileUtils.getFile(mediaItem.path).takeIf { it.exists() }?.let { originFile ->
        if (mediaType.modelType == AiModelTypes.OTHER) {
            // The limit is 1024 * 1024 * 10 = 10485760 bytes. A file of exactly that size passes
            // and one byte more is rejected.
            if (originFile.length() > 1024 * 1024 * 10) {
                ToastHelper.show(
                    context.getString(StringResources.vocie_max_leng),
                    context,
                    ToastType.ERROR
                )
                // Returns from the whole function, so no coroutine is launched for a rejected
                // file.
                return
            }
        }
        CoroutineLauncher.launch(coroutineScope, Dispatchers.Default) {
            returnFilePathResult(originFile, context)
        }
    }
}

/**
 * Writes the absolute path into the shared selectedPath state. Anything reading that state
 * recomposes with the new file, and no existence check is made here.
 */
private fun setVoicePathState(
    mediaItem: MediaItem2,
    mediaType: MediaType2,
){
    MediaFileUtils.getFile(mediaItem.path).let {
        mediaType.selectedPath.value = it.absolutePath
    }
}

/**
 * Chooses the layout for the current tab. The audio tab gets a vertical list of VoiceItem rows;
 * every other tab gets a three-column grid of MediaGridItem tiles that share one coroutine scope,
 * both launchers and the remembered model state.
 */
@Composable
fun ItemPhoto(
    pagerState: PagerState,
    mediaItems: List<MediaItem2>,
    mediaViewModel: MediaPickerViewModel?,
    mediaViewModelProxy: MediaChooseViewModel?,
    filePath: MutableState<String>,
    filePath2: MutableState<String>,
    launcher: ActivityResultLauncher<Intent>,
    launcher1: ActivityResultLauncher<Intent>,
    mediaTab: Int
) {

    val coroutineScope = rememberCoroutineScope()

    val mediaType = LocalMediaType.current

    // This remembered model state is handed to each grid tile as its last argument, videoPath, and
    // from there to onMediaTypeSelected.
    val selectedItem = rememberVipSheet(mediaType.modelType)

    // Keyed on mediaTab, so switching tabs animates between the list and the grid instead of
    // swapping them instantly.
    AnimatedContent(
        targetState = mediaTab,
        label = ""
    ) {

        // Only the AUDIO ordinal gets the list layout; PHOTO, VIDEO, ALLDATA and any other value
        // fall through to the grid.
        if(it == MediaType2.MediaTab.AUDIO.ordinal){
            LazyColumn(
                modifier = Modifier.padding(top = 10.dp),
                contentPadding = PaddingValues(horizontal = 12.dp),
                verticalArrangement = Arrangement.spacedBy(
                    space = 24.dp,
                )
            ) {
                items(mediaItems) { item ->
                    VoiceItem(item)
                }
            }

        } else {
            // Fixed(3) splits the width into three equal columns after the 12dp side padding and
            // the 4dp gaps, and each tile's aspectRatio(1f) then makes it square.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.padding(top = 10.dp),
                state = rememberLazyGridState(),
                contentPadding = PaddingValues(horizontal = 12.dp),
                verticalArrangement = Arrangement.spacedBy(
                    space = 4.dp,
                ),
                horizontalArrangement = Arrangement.spacedBy(
                    space = 4.dp,
                ),
            ) {
                items(mediaItems) { item ->
                    MediaGridItem(
                        pagerState, item,
                        mediaType,
                        mediaViewModel,
                        filePath,
                        filePath2,
                        coroutineScope,
                        launcher,
                        launcher1,
                        mediaTab,
                        selectedItem
                    )
                }
            }
        }
    }
}

/**
 * One square tile. A Download entry draws a placeholder that scrolls the pager. Any other entry
 * draws a Glide-loaded thumbnail that runs onMediaTypeSelected. Entries that are neither
 * TAKE_PHOTO nor Download get a corner preview icon, and samples and timed media get a bottom
 * overlay.
 */
@Composable
fun MediaGridItem(
    pagerState: PagerState,
    mediaItem: MediaItem2,
    mediaType: MediaType2,
    mediaViewModel: MediaPickerViewModel?,
    filePath: MutableState<String>,
    filePath2: MutableState<String>,
    coroutineScope: CoroutineScope,
    launcher: ActivityResultLauncher<Intent>,
    launcher1: ActivityResultLauncher<Intent>,
    mediaTab: Int,
    videoPath: MutableState<Boolean>,
) {

    val context = LocalContext.current

    // Looked up once per tile and kept across recompositions. The result is passed to
    // onMediaTypeSelected as its activity argument and may be null when the context is not inside
    // an activity.
    val activity = remember { ContextUtils.findActivity<BaseActivityVBind<*>>(context) }

    val currentMediaType = LocalMediaType.current

    val selected = VenAppTheme.localSelected().current

    // Built once per tile and reused by the sample caption, so the 70%-opaque black strip is not
    // recreated on every recomposition.
    val maskModifier = remember {
        Modifier.fillMaxWidth().background(Color.Black.copy(alpha = 0.7f))
    }

    Box {
        // A Download entry has no file to show, so it gets a drawn placeholder instead of an image
        // view.
        if (mediaItem.sourceType == MediaSourceType.Download) {
            Box(
                modifier = Modifier.fillMaxWidth()
                    .aspectRatio(1f)
                    .background(AppColors.downloadBackground, RoundedCornerShape(2.dp))
                    .pressClickable {
                        // Moves the pager to the download page rather than selecting
                        // anything.
                        scrollPagerOnClick(coroutineScope, mediaType, pagerState)
                    }
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = CommonDrawableIds.svg_icon_download_whith),
                        contentDescription = null
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = stringResource(StringResources.stream_saver),
                        modifier = Modifier.fillMaxWidth(),
                        color = AppColors.downloadText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center
                    )
                }
            }
        } else {
            // The factory inflates the layout once per tile. update runs right after the factory
            // and on later recompositions, reloading mediaItem.path into the same view so a
            // recycled tile shows its new item.
            AndroidView(
                factory = { createMediaImageView(mediaItem, it) },
                modifier = Modifier.fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(2.dp))
                    .timedClickable {
                        // The composition-local type is passed in the function's mediaType slot,
                        // the tile's mediaType in its currentMediaType slot, and mediaTab as
                        // requestCode, so the checks inside compare against these values.
                        onMediaTypeSelected(
                            mediaItem,
                            coroutineScope,
                            currentMediaType,
                            context,
                            mediaViewModel,
                            mediaType,
                            mediaTab,
                            activity,
                            launcher,
                            launcher1,
                            filePath,
                            filePath2,
                            selected,
                            videoPath
                        )
                    },
                update = { loadMediaImageInto(context, mediaItem, it) }
            )
        }

        // Camera-capture and download tiles have no file to preview, so only the remaining source
        // types get the corner icon.
        if (mediaItem.sourceType != MediaSourceType.TAKE_PHOTO && mediaItem.sourceType != MediaSourceType.Download) {
            Image(
                painter = painterResource(id = DrawableIds.big_show_icon),
                contentDescription = "",
                modifier = Modifier.size(20.dp)
                    .padding(2.dp)
                    .align(Alignment.BottomEnd)
                    .timedClickable {
                        // Shares its behaviour with setVoicePathState: it only publishes the path
                        // and does not select the media.
                        setMediaPathOnClick(mediaItem, currentMediaType)
                    }
            )
        }

        // The overlay is drawn after the image inside the same Box, so it sits on top. Sources
        // other than SAMPLE, VIDEO and AUDIO get no overlay.
        when (mediaItem.sourceType) {
            MediaSourceType.SAMPLE -> {
                Box(modifier = Modifier.align(Alignment.BottomCenter).then(maskModifier)) {
                    AutoSizeText(
                        text = stringResource(StringResources.avatars_example2),
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        minTextSize = 5.sp,
                        maxTextSize = 12.sp,
                        maxLines = 1
                    )
                }
            }

            MediaSourceType.VIDEO, MediaSourceType.AUDIO -> {
                // Keyed on the duration, so the formatted text is recomputed only when a tile is
                // reused for an item with a different length.
                val durationText = remember(mediaItem.duration) {
                    GsonProvider.formatDuration(mediaItem.duration)
                }
                AutoSizeText(
                    text = durationText,
                    modifier = Modifier.align(Alignment.BottomStart).padding(start = 5.dp, bottom = 5.dp),
                    color = Color.White,
                    minTextSize = 5.sp,
                    maxTextSize = 12.sp,
                    maxLines = 1
                )
            }

            else -> {}
        }
    }
}

/**
 * Selects the DOWNLOAD tab and scrolls the pager to its page.
 */
fun scrollPagerOnClick(coroutineScope: CoroutineScope,mediaType: MediaType2,pagerState:PagerState){
    CoroutineLauncher.launch(coroutineScope, Dispatchers.Main) {
        scrollToDownloadPage(mediaType, pagerState)
    }
}

/**
 * Handles a tap on a tile according to its source. TAKE_PHOTO and VIDEO launch straight away
 * without checks. SAMPLE matches the image branch but fails its inner IMAGE test, so nothing
 * happens. IMAGE runs a chain of checks, and each failure shows an error toast and returns before
 * selectMedia is called.
 */
fun onMediaTypeSelected(
    mediaItem: MediaItem2,
    coroutineScope: CoroutineScope,
    mediaType: MediaType2,
    context: Context,
    mediaViewModel: MediaPickerViewModel?,
    currentMediaType: MediaType2,
    requestCode: Int,
    activity: BaseActivityVBind<*>?,
    launcher: ActivityResultLauncher<Intent>,
    launcher1: ActivityResultLauncher<Intent>,
    filePath: MutableState<String>,
    filePath2: MutableState<String>,
    selected: Boolean,
    videoPath: MutableState<Boolean>
) {
    when (mediaItem.sourceType) {
        MediaSourceType.TAKE_PHOTO -> {
            CoroutineLauncher.launch(coroutineScope, Dispatchers.Default) {
                launchCameraCapture(requestCode, activity, mediaViewModel, launcher, launcher1, mediaType, filePath, filePath2)
            }
        }

        MediaSourceType.IMAGE, MediaSourceType.SAMPLE-> {
            if (mediaItem.sourceType == MediaSourceType.IMAGE) {
                // A path that no longer resolves to an existing file is silently ignored, and no
                // toast is shown.
                MediaFileUtils.getFile(mediaItem.path).takeIf { it.exists() }?.let { originFile ->
                    val imageWH = ImageSizeHelper.getImageSize(originFile.absolutePath)
                    if (mediaType.modelType == AiModelTypes.Ai_Human_Temple || mediaType.modelType == AiModelTypes.Ai_Human_Custom) {

                        // Both human model types need at least 200 pixels on each side. For
                        // example, 199x800 is rejected and 200x200 passes.
                        if (imageWH[0] < 200 || imageWH[1] < 200) {
                            ToastHelper.show(
                                context.getString(StringResources.avatars_irregularity),
                                context,
                                ToastType.ERROR
                            )
                            return
                        }

                        // Face detection runs only when the type does not skip it and a view model
                        // exists. Results 0, 1 and 3 each reject with their own toast; any other
                        // result lets the image through.
                        if (!mediaType.skipFaceDetection) {
                            if (mediaViewModel != null) {
                                if (mediaViewModel.detectFace(originFile.absolutePath) == 0) {
                                    ToastHelper.show(
                                        context.getString(StringResources.face_detection_toast01),
                                        context,
                                        ToastType.ERROR
                                    )
                                    return
                                }
                            }

                            if (mediaViewModel != null) {
                                if (mediaViewModel.detectFace(originFile.absolutePath) == 1) {
                                    ToastHelper.show(
                                        context.getString(StringResources.face_detection_toast03),
                                        context,
                                        ToastType.ERROR
                                    )
                                    return
                                }
                            }

                            if (mediaViewModel != null) {
                                if (mediaViewModel.detectFace(originFile.absolutePath) == 3) {
                                    ToastHelper.show(
                                        context.getString(StringResources.face_detection_toast02),
                                        context,
                                        ToastType.ERROR
                                    )
                                    return
                                }
                            }
                        }
                    }

                    // For this type, MediaValidator.validateImage returning null stops the selection.
                    // The function shows no toast of its own for this case.
                    if (currentMediaType.modelType == AiModelTypes.Old_Photo_Restore) {
                        if (MediaValidator.validateImage(context, originFile.absolutePath) == null) return
                    }

                    // The pixel cap applies only when none of the listed types matches. Some types
                    // are compared against mediaType and others against currentMediaType.
                    if (mediaType.modelType != AiModelTypes.AI_Cutout
                        && mediaType.modelType != AiModelTypes.Ai_Human_Temple
                        && mediaType.modelType != AiModelTypes.Ai_Human_Custom
                        && currentMediaType.modelType != AiModelTypes.AI_Water_Remove
                        && currentMediaType.modelType != AiModelTypes.AI_ImageToVideo
                        && currentMediaType.modelType != AiModelTypes.Old_Photo_Restore
                        && mediaType.modelType != AiModelTypes.Nano_Banana
                        && mediaType.modelType != AiModelTypes.OTHER
                    )
                    {
                        val mediaFileWidth = imageWH[0]
                        val mediaFileHeight = imageWH[1]
                        // Either side above 3840 pixels rejects the image. For example, 4000x2000
                        // fails while 3840x3840 passes.
                        if (mediaFileWidth > 3840 || mediaFileHeight > 3840) {
                            ToastHelper.show(
                                context.getString(StringResources.photo_4k_above),
                                context,
                                ToastType.ERROR
                            )
                            return
                        }
                    }
                    // Reached only after every applicable check has passed. With a null view model
                    // nothing is recorded, but the coroutine is still launched.
                    mediaViewModel?.selectMedia(originFile.absolutePath)
                    CoroutineLauncher.launch(coroutineScope, Dispatchers.Default) {
                        returnImageResult(originFile, context)
                    }
                }
            }
        }

        MediaSourceType.VIDEO -> {
            CoroutineLauncher.launch(coroutineScope, Dispatchers.Default) {
                returnVideoResult(mediaItem, mediaType, selected, context, videoPath)
            }
        }

        else -> {}
    }
}

/**
 * Inflates ImagelayoutBinding, whose root is returned as the ImageView, and starts a Glide load
 * into its image view before AndroidView attaches it.
 */
fun createMediaImageView(mediaItem: MediaItem2,context: Context): ImageView{
    return ImagelayoutBinding.inflate(LayoutInflater.from(context)).apply {
        // Glide.with(context) ties the request to the lifecycle of that context, so loads stop
        // when it is destroyed.
        Glide.with(context).load(mediaItem.path).into(image)
    }.root
}

/**
 * Called from AndroidView's update. Loading into a view that already has a Glide request replaces
 * the earlier request for that view.
 */
fun loadMediaImageInto(context:Context,mediaItem: MediaItem2,it: ImageView){
    Glide.with(context).load(mediaItem.path).into(it)
}

/**
 * Same effect as setVoicePathState, used by the grid's corner preview icon.
 */
fun setMediaPathOnClick(mediaItem: MediaItem2,mediaType: MediaType2){
    MediaFileUtils.getFile(mediaItem.path).let {
        mediaType.selectedPath.value = it.absolutePath
    }
}

/**
 * Acts only when the activity returns RESULT_OK and filePath holds a non-blank path. A cancelled
 * capture or an empty path leaves the selection unchanged. The path is read when the result
 * arrives, so it must already be set by then.
 */
private fun onCaptureResult(
    filePath: MutableState<String>,
    mediaViewModel: MediaPickerViewModel?,
    coroutineScope: CoroutineScope,
    mediaType: MediaType2,
    context: Context,
    result: ActivityResult
) {
    // StringUtils.isBlank rejects both an empty string and one made only of whitespace.
    if (result.resultCode == Activity.RESULT_OK && !StringUtils.isBlank(filePath.value)) {
        mediaViewModel?.selectMedia(filePath.value)
        CoroutineLauncher.launch(coroutineScope, Dispatchers.Default) {
            returnCheckedImageResult(filePath, mediaType, context, mediaViewModel)
        }
    }
}

/**
 * Mirrors onCaptureResult for the second launcher, checking filePath2, but it does not call
 * selectMedia before launching.
 */
private fun onAlbumResult(
    filePath2: MutableState<String>,
    coroutineScope: CoroutineScope,
    context: Context,
    result: ActivityResult
) {
    if (result.resultCode == Activity.RESULT_OK && !StringUtils.isBlank(filePath2.value)) {
        CoroutineLauncher.launch(coroutineScope, Dispatchers.Default) {
            returnVideoPathResult(filePath2, context)
        }
    }
}

/**
 * Entry composable for one picker page. currentPage selects both which list is observed and which
 * loader runs on resume.
 */
@Composable
fun MediaView(
    paddingTop: MutableState<Dp>,
    currentPage: Int,
    pagerState: PagerState
) {

    val context = LocalContext.current

    val mediaType = LocalMediaType.current

    val coroutineScope = rememberCoroutineScope()

    QuickTipsDialog.Host()

    val currentState = rememberLifecycleEvent()

    // Both paths live for as long as this composable and are only read by the result callbacks, so
    // they keep their values while the launched activity is in the foreground.
    val filePath3 = remember { mutableStateOf("") }
    val filePath2 = remember { mutableStateOf("") }

    // viewModel() is called only when an activity can be found. Otherwise both view models are
    // null, the list stays empty and every mediaViewModel call below becomes a no-op.
    val activity1 = ContextUtils.findActivity(context)
    val mediaViewModel: MediaPickerViewModel? =
        if (activity1 == null) null else viewModel()
    val activity2 = ContextUtils.findActivity(context)
    val mediaViewModelProxy: MediaChooseViewModel? =
        if (activity2 == null) null else viewModel()

    // Any page other than PHOTO or VIDEO, ALLDATA included, observes audioList.
    val mediaState = when (currentPage) {
        MediaType2.MediaTab.PHOTO.ordinal -> {
            mediaViewModel?.photoList?.observeAsState()
        }

        MediaType2.MediaTab.VIDEO.ordinal -> {
            mediaViewModel?.videoList?.observeAsState()
        }

        else -> {
            mediaViewModel?.audioList?.observeAsState()
        }
    }

    // Samples are never listed; download entries only where the model type allows them
    val mediaItems = remember(mediaState?.value) {
        // A list that has not been delivered yet is treated as empty, so the grid renders no tiles
        // instead of failing.
        val items = mediaState?.value?.filter { it.sourceType != MediaSourceType.SAMPLE }
            ?: emptyList()
        // Download entries are removed when the mapped type does not allow downloads, and always
        // for OTHER. For example, a type that allows downloads keeps its Download tile unless it
        // is OTHER.
        if (!FunctionMappingKt.isVideoEnhance(FunctionMappingKt.toSubFunction(mediaType.modelType))) {
            items.filter { it.sourceType != MediaSourceType.Download }
        } else if (mediaType.modelType == AiModelTypes.OTHER) {
            items.filter { it.sourceType != MediaSourceType.Download }
        } else {
            items
        }
    }

    val selectedList = mediaViewModel?.selectedList
    // Recomputed only when the page or the selectedList reference changes, and falls back to an
    // empty list without a view model.
    val appState = remember(currentPage, selectedList) {
        mediaViewModel?.selectedList ?: emptyList()
    }

    // Both launchers are registered during composition, as rememberLauncherForActivityResult
    // requires. Each callback closes over this composition's path state and scope.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onCaptureResult(
            filePath3,
            mediaViewModel,
            coroutineScope,
            mediaType,
            context,
            result
        )
    }

    val launcher1 = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onAlbumResult(filePath2, coroutineScope, context, result)
    }

    // Re-runs whenever the lifecycle event changes. It reloads the current tab's list only on
    // ON_RESUME, so media added while the app was in the background appears when the user returns.
    LaunchedEffect(currentState) {
        if (currentState == Lifecycle.Event.ON_RESUME) {
            when (currentPage) {
                MediaType2.MediaTab.VIDEO.ordinal -> {
                    mediaViewModel?.loadVideos(context, true)
                }

                MediaType2.MediaTab.PHOTO.ordinal -> {
                    mediaViewModel?.loadPhotos(context, true)
                }

                MediaType2.MediaTab.AUDIO.ordinal -> {
                    mediaViewModel?.loadAudios(context,true)
                }

                // This page has no loader, so resuming on it leaves its list as it was.
                MediaType2.MediaTab.ALLDATA.ordinal -> {

                }
            }

        }
    }

    // currentPage is passed as mediaTab, so the tab that chose the observed list also chooses the
    // list or grid layout.
    ItemPhoto(
        pagerState,
        mediaItems,
        mediaViewModel,
        mediaViewModelProxy,
        filePath3,
        filePath2,
        launcher,
        launcher1,
        currentPage
    )
}
