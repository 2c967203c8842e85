/*
 * Builds a background-replacement screen in Compose: a header with back and save actions, a
 * preview of a video composited with its matte, and a tab row above a horizontal strip of
 * background materials. ReplaceBgPage loads the category tree once, fetches one material bean per
 * category, and passes both lists to TabWithMaterialViews, which reports a tapped material back
 * through a callback into itemSelected. Playback, video paths and the preview all come from the
 * state holder in StateLocals.localState, which both composables read. The page pauses and resumes
 * that holder's player with the lifecycle, and saving hands the holder's paths to
 * ExportLoadingActivity. Tabs and strip stay in sync both ways: tapping a tab scrolls the strip,
 * and scrolling the strip moves the selected tab.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import coil3.compose.AsyncImage
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.TreeListDetail
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import com.obvinix.ven.ui.removebg.ExportLoadingActivity
import com.obvinix.ven.ui.removebg.view.VenPlayView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@Composable
fun ReplaceBgPage() {
    val context = LocalContext.current
    val isDarkTheme = VenAppTheme.localDarkOverride.current
    val playState = remember {
        mutableIntStateOf(-1)
    }

    // Set only through the selectedDetail callback, so it stays null until a material tile is
    // tapped; while null the save button shows no VIP badge and skips the paid check.
    val itemSelected = remember {
        mutableStateOf<CategoryDetail?>(null)
    }

    val digitalHumanStateHolder = StateLocals.localState.current


    val removeBgCategoryList = remember {
        // Read once for the life of this composition; a missing tree gives an empty list, which
        // means no tabs and only the upload tile in the strip.
        MaterialRepository.getTreeDetail("68d10be355fbb91ab5368707")?.children ?: emptyList()
    }

    val removeBgDetailData = remember {
        // One entry per category, in the same order, so index i here and index i in
        // removeBgCategoryList always refer to the same tab, even when a lookup yields null.
        removeBgCategoryList.map {
            MaterialRepository.getMaterialTree(it?.id ?: "")
        }
    }

    // Seeks the shared player whenever playState changes, and also runs once on entry with the
    // initial value.
    LaunchedEffect(playState.intValue) {
        digitalHumanStateHolder.player?.seekTo(playState.intValue, 0L)
    }

    val lifecycleEvent = rememberLifecycleEvent()
    // Keyed on the latest lifecycle event, so playback pauses when the screen goes to the
    // background and resumes on return. The isPlaying checks avoid redundant calls, and a null
    // player turns both branches into no-ops.
    LaunchedEffect(lifecycleEvent) {
        when (lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> {
                if (digitalHumanStateHolder.player?.isPlaying != true) {
                    digitalHumanStateHolder.player?.play()
                }
            }

            Lifecycle.Event.ON_PAUSE -> {
                if (digitalHumanStateHolder.player?.isPlaying == true) {
                    digitalHumanStateHolder.player?.pause()
                }
            }

            else -> {}
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(DrawableIds.back_icon),
                contentDescription = "back",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(32.dp)
                    .antiShakeClick {
                        // Closes the hosting activity when the context resolves to one; otherwise
                        // the tap does nothing.
                        context.findActivity()?.finish()
                    }
            )

            Row(
                modifier = Modifier
                    .wrapContentSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(  // 水平渐变
                                ThemeColors.gradientStart,
                                ThemeColors.gradientEnd
                            )
                        ),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 8.dp)
                    .align(Alignment.CenterEnd)
                    .antiShakeClick {
                        // The first isFree value decides, and missing data counts as "1". Only "2"
                        // with isDarkTheme false blocks the export and logs a paid-material event
                        // instead. For example, ["2"] with isDarkTheme false returns here, while a
                        // null value becomes "1" and falls through to the export.
                        itemSelected.value?.let {
                            if (
                                it.independentProperties?.isFree?.value?.firstOrNull()
                                    ?: "1" == "2" && !isDarkTheme
                            ) {
                                Analytics.logEvent(
                                    context,
                                    feature = TrackParams.Feature.REMOVE_BG,
                                    source = TrackParams.Source.ai_cutout_backgrounds,
                                    entry = TrackParams.Entry.FUNCTION,
                                    subFunction = SubFunction.VideoCutout,
                                    eventTag = TrackParams.Tag.PaidMaterial
                                )

                                return@antiShakeClick
                            }
                        }

                        // Export needs both the source video and its matte; if either is null the
                        // tap returns with no feedback. The background path and file type are
                        // passed as they are, null included.
                        val videoPath = digitalHumanStateHolder.videoPath ?: return@antiShakeClick
                        val matteVideoPath =
                            digitalHumanStateHolder.mattePath ?: return@antiShakeClick
                        ExportLoadingActivity.start(
                            context,
                            videoPath,
                            matteVideoPath,
                            digitalHumanStateHolder.backgroundVideoPath,
                            itemSelected.value
                        )
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Uses the same rule as the save gate, so the VIP badge appears exactly when
                // tapping save would be blocked.
                if (itemSelected.value != null) {
                    val isFree =
                        itemSelected.value?.independentProperties?.isFree?.value?.firstOrNull()
                            ?: "1"
                    if (isFree == "2" && !isDarkTheme) {
                        Image(
                            painter = painterResource(CommonDrawableIds.svg_icon_vip_black),
                            contentDescription = "vip",
                            modifier = Modifier.size(16.dp),
                        )

                        Spacer(modifier = Modifier.width(4.dp))
                    }
                }

                Text(
                    text = stringResource(StringResources.save),
                    color = ThemeColors.textPrimary,
                    fontSize = 12.sp,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W600
                    ))
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // The preview takes 70% of the height the column offers it, on a fixed dark backdrop.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.7f)
                .background(Color(0xFF1E1E27))
        ) {
            // The player view is composed only when both the video and matte paths are set;
            // otherwise the backdrop stays empty.
            digitalHumanStateHolder.videoPath?.let { path ->
                Box(modifier = Modifier.align(Alignment.Center)) {
                    digitalHumanStateHolder.mattePath?.let { matteVideoPath ->
                        VenPlayView(
                            videoPath = path,
                            maskpath = matteVideoPath,
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(32.dp))

        TabWithMaterialViews(
            removeBgCategoryList = removeBgCategoryList,
            removeBgDetailData = removeBgDetailData,
            selectedDetail = { item -> run { itemSelected.value = item } },
        )
    }
}

@Composable
fun TabWithMaterialViews(
    removeBgCategoryList: List<TreeListDetail?>,
    removeBgDetailData: List<NewMaterialCategoryBean?>,
    selectedDetail: (CategoryDetail) -> Unit,
) {
    // Index into removeBgCategoryList, changed both by tab taps and by the scroll sync below.
    var selectedTabIndex by remember { mutableIntStateOf(0) }

    // -2: nothing selected, -1: a locally picked image, otherwise the index in materialList
    var selectedItemIndex by remember { mutableIntStateOf(-2) }

    // Flattens every category's materials into one list in category order, dropping null beans and
    // null items. It is built once from the initial removeBgDetailData, and its positions are what
    // selectedItemIndex stores. For example, categories with 3 and 2 items give indices 0–2 and
    // 3–4.
    val materialList by remember {
        mutableStateOf<List<CategoryDetail>?>(
            removeBgDetailData.flatMap { it?.list?.filterNotNull() ?: emptyList() }
        )
    }
    val itemWidths = remember { mutableStateListOf<Int>() }
    val density = LocalDensity.current
    // Screen width minus 16 dp, in pixels; the centering offset below is computed from it.
    val visibleWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(16f)
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val isLoading = remember { mutableStateOf(false) }
    val digitalHumanStateHolder = StateLocals.localState.current
    val context = LocalContext.current

    // Handles the result of the image picker opened from the first row tile; any result other than
    // RESULT_OK is ignored.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val path = result.data?.getStringExtra("path")
            // Rejects a missing path, TIFF or WBMP files matched case-sensitively against the
            // exact lower- and upper-case extensions, and files over 5242880 bytes (5 × 1024 ×
            // 1024). Each rejection shows an error toast instead.
            if (path == null ||
                FileUtils.getExtension(path) == "tiff" ||
                FileUtils.getExtension(path) == "TIFF" ||
                FileUtils.getExtension(path) == "wbmp" ||
                FileUtils.getExtension(path) == "WBMP" ||
                FileUtils.getFileSize(path) > 5242880L
            ) {
                ToastUtils.show(StringResources.not_sur_video2, context, ToastType.ERROR)
                return@rememberLauncherForActivityResult
            }
            // History is written off the main thread, while the selection and preview updates
            // below run immediately and do not wait for it.
            scope.launch(Dispatchers.IO) {
                BackgroundHistory.add(context, path)
            }
            // -1 marks the local image as the current choice, which clears any material highlight
            // and keeps the centering effect from scrolling.
            selectedItemIndex = -1
            // Updates the live preview first and then the holder's background state; when
            // previewView is null only the holder changes.
            digitalHumanStateHolder.previewView?.replaceBackground(path)
            digitalHumanStateHolder.changeBackground(path)
        }
    }

    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { firstVisibleIndex ->
                // The first row item is the upload entry, so materials start at index 1
                val detail = materialList?.getOrNull(firstVisibleIndex - 1) ?: return@collect
                // Finds the category that owns the first visible material by list membership,
                // comparing with equals, so the first category holding an equal item wins. With
                // the 3-and-2 example, a first visible row index of 4 gives material 3 and
                // therefore tab 1. A result of -1 leaves the tab unchanged.
                val tabIndex = removeBgDetailData.indexOfFirst { it?.list?.contains(detail) == true }
                if (tabIndex >= 0) {
                    selectedTabIndex = tabIndex
                }
            }
    }

    LaunchedEffect(selectedItemIndex) {
        if (selectedItemIndex >= 0) {
            // Shifts by one for the upload tile. The negative offset is half the spare width,
            // which centers the tile: with visibleWidth 1000 px and itemWidth 200 px the offset is
            // -400, so the tile's start lands 400 px from the left. When no width is recorded for
            // that position, the item width is the tile's 64 dp.
            val targetIndex = selectedItemIndex + 1
            scope.launch {
                val itemWidth = itemWidths.getOrNull(targetIndex) ?: with(density) { 64.dp.roundToPx() }
                listState.animateScrollToItem(targetIndex, -(visibleWidth - itemWidth) / 2)
            }
        }
    }

    LaunchedEffect(selectedTabIndex) {
        // Reports the selected tab with the category's English label, or an empty string if there
        // is none. This fires for the initial tab 0 and for tab changes caused by scrolling.
        val bundle = Bundle()
        bundle.putString(
            "Label1",
            removeBgCategoryList.getOrNull(selectedTabIndex)?.translation?.lang?.en?.content ?: ""
        )
        EventReporter.logEvent(context, "Cutout_Tap", bundle)
    }

    Column {
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
            containerColor = ThemeColors.tabBackground,
            edgePadding = 16.dp,
            indicator = {},
            divider = {},
        ) {
            // A tap selects the tab and jumps without animation to its first material, again
            // offset by one for the upload tile; a category with no materials only changes the
            // tab. For example, a first item at flattened index 3 scrolls to row index 4.
            removeBgCategoryList.forEachIndexed { index, category ->
                Tab(
                    selected = selectedTabIndex == index,
                    onClick = {
                        selectedTabIndex = index
                        val firstDetail = removeBgDetailData.getOrNull(index)?.list?.firstOrNull()
                        val itemIndex = firstDetail?.let { materialList?.indexOf(it) } ?: -1
                        if (itemIndex >= 0) {
                            scope.launch { listState.scrollToItem(itemIndex + 1) }
                        }
                    },
                    text = {
                        Text(text = category?.translation?.lang?.en?.content ?: "")
                    }
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        val tileShape = RoundedCornerShape(8.dp)
        materialList?.let { materials ->
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                state = listState,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Row index 0 is the upload tile that opens ImagePickerActivity, and its result
                // goes through the launcher above.
                item {
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .background(ThemeColors.placeholderBackground(), tileShape)
                            .border(2.dp, if (selectedItemIndex == -1) ThemeColors.selectedBorder() else Color.Transparent, tileShape)
                            .antiShakeClick {
                                MediaPickerActivity.start(context, AiModelTypes.AI_Cutout, arrayListOf(MediaType2.MediaTab.PHOTO.ordinal), launcher)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = stringResource(StringResources.avatars_upload), color = ThemeColors.textPrimary, fontSize = 12.sp)
                    }
                }
                // Indices here are positions in materialList, so the row index is index + 1. A tap
                // stores the index for centering and reports the material to the parent.
                itemsIndexed(materials) { index, detail ->
                    // The material's own thumbnail (its picture, or a picture of its colour), on a
                    // placeholder while it loads.
                    AsyncImage(
                        model = detail.independentProperties?.thumbnailFileId?.data?.cdnUrl,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .size(64.dp)
                            .clip(tileShape)
                            .background(ThemeColors.placeholderBackground())
                            .border(2.dp, if (selectedItemIndex == index) ThemeColors.selectedBorder() else Color.Transparent, tileShape)
                            .antiShakeClick {
                                selectedItemIndex = index
                                selectedDetail(detail)
                                // The tile replaces an earlier upload: the export takes it from the
                                // detail, and the preview shows the same file.
                                digitalHumanStateHolder.changeBackground(null)
                                scope.launch { digitalHumanStateHolder.previewView?.replaceBackground(materialBackground(detail)) }
                            }
                    )
                }
            }
        }
    }
}
