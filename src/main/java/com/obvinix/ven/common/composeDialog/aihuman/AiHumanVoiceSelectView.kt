/*
 * Presents a bottom sheet where the user previews and picks a voice for the digital human, grouped
 * into tabs over a horizontal pager. aiHumanVoiceSelectDialog owns the sheet state and hosts
 * AiHumanVoiceSelectView. That view creates one ExoPlayer, the pending selection and a shared
 * playing flag, and hands all three to the grid cells (VoiceItemView) and to the personal list on
 * page 1 (MyVoiceListView, MyVoiceItemView). Every cell tap empties the player, queues that voice's
 * audio URL, toggles or starts playback and reports the voice upward. The choice reaches
 * digitalHumanState only when Done is pressed, and the player is released when the sheet content
 * leaves composition.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SheetState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.wear.compose.material.ExperimentalWearMaterialApi
import androidx.wear.compose.material.FractionalThreshold
import androidx.wear.compose.material.rememberSwipeableState
import androidx.wear.compose.material.swipeable
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.composeUtils.singleClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.aihuman.SharedVoices
import com.obvinix.ven.model.aihuman.VoiceTab
import com.obvinix.ven.ui.aihuman.VoiceCloneSelectActivity
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DrawableIds
import unnamed.DrawableRes
import unnamed.LocalEnvironment as LocalDigitalHumanState
import unnamed.PagerTabIndicator
import unnamed.StringResources
import unnamed.ThemeColors
import unnamed.VenAppTheme
import unnamed.MyVoiceEmptyView
import unnamed.rememberRenameDialog
import unnamed.valuePortraitImage

/**
 * Returns the sheet state rather than opening anything itself. The sheet is composed only while
 * that state is visible, so the caller must call show() on it to open the dialog, and the content
 * leaves composition again once it is hidden.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun aiHumanVoiceSelectDialog(voiceData: MutableState<List<VoiceTab>?>): SheetState {
    // Scope for hide(), which suspends and so cannot be called directly from the dismiss callback.
    val scope = rememberCoroutineScope()
    // Skipping partial expansion makes the sheet move straight between hidden and fully expanded,
    // and every state change is accepted.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { true }
    )
    // Gating on isVisible disposes AiHumanVoiceSelectView after each hide. That releases its
    // player and resets its remembered tab and selection for the next opening.
    if (sheetState.isVisible) {
        ModalBottomSheet(
            onDismissRequest = {
                scope.launch(Dispatchers.Main) {
                    // Dismissal by scrim tap or back gesture animates the sheet away, after which
                    // the visibility check above removes it.
                    sheetState.hide()
                }
            },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            containerColor = ThemeColors.sheetBackground(),
            dragHandle = null,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
        ) {
            // Both the sheet state and the tab data are passed on, so the content can close itself
            // and build its tabs.
            AiHumanVoiceSelectView(sheetState, voiceData)
        }
    }
    return sheetState
}

/**
 * One row in the personal voice list, showing a thumbnail with a play or pause glyph and the voice
 * name; tapping it previews the audio and reports the voice through onSelected.
 */
@Composable
fun MyVoiceItemView(
    modifier: Modifier = Modifier,
    exoPlayer: ExoPlayer,
    voice: SharedVoices,
    isPlaying: MutableState<Boolean>,
    selected: Boolean,
    index: Int,
    onSelected: (SharedVoices) -> Unit = {}
) {
    // The play glyph appears only on the selected row while playback is on; every other row shows
    // the pause glyph.
    val iconRes = if (selected && isPlaying.value) {
        DrawableRes.svg_icon_voice_play
    } else {
        DrawableRes.svg_icon_voice_pause
    }
    Row(
        modifier
            .fillMaxWidth()
            .height(80.dp)
            .border(
                2.dp,
                if (selected) ThemeColors.selectedBorder() else ThemeColors.surfaceColor(),
                RoundedCornerShape(12.dp)
            )
            .background(
                color = if (selected) ThemeColors.selectedBackground() else ThemeColors.surfaceColor(),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 7.dp)
            .singleClick {
                // Emptying the playlist first leaves this voice's clip as the only queued item, so
                // whatever was previewing before stops being current; index is the row's position
                // from itemsIndexed.
                exoPlayer.clearMediaItems()
                var mediaItem: MediaItem = MediaItem.fromUri(voice.audioUrl)
                exoPlayer.addMediaItem(index, mediaItem)
                // After the playlist changes, prepare() must run before playWhenReady can start
                // playback.
                exoPlayer.prepare()
                // Tapping the row that is already selected toggles playback. For example, if it is
                // playing, playWhenReady goes from true to false and isPlaying follows, switching
                // the glyph back to pause. Tapping any other row always starts playing.
                if (selected) {
                    exoPlayer.playWhenReady = !isPlaying.value
                    // isPlaying mirrors playWhenReady rather than the player's reported state, so
                    // it turns true immediately, before buffering completes.
                    isPlaying.value = exoPlayer.playWhenReady
                } else {
                    exoPlayer.playWhenReady = true
                    isPlaying.value = true
                }
                // Selection is reported after playback is set up, on every tap, including toggles
                // of the same row.
                onSelected.invoke(voice)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Box stacks the glyph, centred, on top of the 64dp thumbnail.
        Box(contentAlignment = Alignment.TopStart) {
            Image(
                painterResource(DrawableIds.voice_item_my_img),
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
            Image(
                painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        Text(
            voice.name,
            modifier = Modifier.padding(start = 12.dp),
            color = ThemeColors.textPrimary(),
            fontSize = 14.sp,
            style = VenAppTheme.baseTextStyle().copy(fontWeight = FontWeight.W500)
        )
    }
}

/**
 * Wraps a personal voice row in a horizontal swipe; dragging left reveals edit and delete icons
 * behind the row.
 */
@Composable
@OptIn(ExperimentalWearMaterialApi::class)
fun MyVoiceSwipeableView(
    exoPlayer: ExoPlayer,
    isPlaying: MutableState<Boolean>,
    index: Int,
    voice: SharedVoices,
    selected: Boolean,
    onPlay: () -> Unit = {},
    onDelete: () -> Unit = {},
    onSelected: (SharedVoices) -> Unit = {}
) {
    // 1. 定义抽屉状态
    val swipeState = rememberSwipeableState(0)
    // Density converts the 80dp open anchor into the pixels that swipeable works in.
    val density = LocalDensity.current

    // 2. 定义锚点：0（关闭状态） 和 -80dp（展开状态）
    val anchors = mapOf(
        0f to 0,
        with(density) { -80.dp.toPx() } to 1
    )

    // 3. 控制按钮显示逻辑
    val showActions = remember { mutableStateOf(false) }
    // showActions follows the settled anchor, not the live drag offset. The icons therefore appear
    // only after the row snaps open (state 1) and hide once it snaps back to 0.
    LaunchedEffect(swipeState.currentValue) {
        showActions.value = swipeState.currentValue == 1
    }
    // With the 0.5 threshold the row snaps open once dragged past 40dp, half of 80dp. On a 2.75x
    // screen the open anchor is -220px and the switch point about -110px.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .swipeable(
                state = swipeState,
                anchors = anchors,
                orientation = Orientation.Horizontal,
                thresholds = { _, _ -> FractionalThreshold(0.5f) } // 滑动过一半即触发开关
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // --- 底层：操作按钮区域 ---
        AnimatedVisibility(
            visible = showActions.value, // 只有展开时才显示按钮
            modifier = Modifier
                .padding(end = 6.dp)
                .align(Alignment.CenterEnd)
        ) {
            // The icons are drawn first, so the row composed after them covers them until it
            // slides left.
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier.wrapContentSize()
            ) {
                // The edit-style icon invokes onPlay.
                Image(
                    painterResource(DrawableRes.svg_icon_voice_name_edit_round),
                    contentDescription = null,
                    modifier = Modifier.singleClick { onPlay.invoke() }
                )
                Spacer(Modifier.width(8.dp))

                // Deletion is left entirely to onDelete.
                Image(
                    painterResource(DrawableRes.svg_icon_delete_red),
                    contentDescription = null,
                    modifier = Modifier.singleClick { onDelete.invoke() }
                )
            }
        }

        // --- 顶层：滑动内容区域 ---
        MyVoiceItemView(
            modifier = Modifier.offset {
                // The row is drawn shifted by the current swipe offset, rounded to whole pixels.
                // Between 0 and -80dp it slides off the icon area.
                IntOffset(swipeState.offset.value.roundToInt(), 0)
            },
            exoPlayer = exoPlayer,
            voice = voice,
            isPlaying = isPlaying,
            selected = selected,
            index = index,
            onSelected = onSelected
        )
    }
}

/**
 * Lists the user's own voices read from DataHelper, and shows an add-voice button when there are
 * any.
 */
@Composable
fun MyVoiceListView(
    exoPlayer: ExoPlayer,
    isPlaying: MutableState<Boolean>,
    selectVoice: MutableState<SharedVoices?>
) {
    // The context is used both to read the stored voice list and to start the cloning activity.
    val mContext = androidx.compose.ui.platform.LocalContext.current
    val lifecycleEvent = rememberLifecycleEvent()
    // Stays null until the first ON_RESUME, and null is treated like an empty list, so the empty
    // view shows.
    val voiceData: MutableState<List<SharedVoices>?> = remember { mutableStateOf(null) }
    // Holds the last tapped row, which is the voice handed to the rename dialog.
    val selectVoiceData = remember { mutableStateOf<SharedVoices?>(null) }
    val cloneNowBrush = Brush.horizontalGradient(
        listOf(
            ThemeColors.gradientStart(),//渐变色开始颜色值
            ThemeColors.gradientEnd()//渐变色结束颜色值
        )
    )
    // The rename dialog works on selectVoiceData. After a successful rename it reloads the list so
    // the new name appears.
    var renameDialog = rememberRenameDialog(
        selectVoiceData.value,
        onDismiss = {
            voiceData.value = DataHelper.getMyVoiceList(mContext)
        }
    )
    // Reloading on every ON_RESUME also picks up voices added in VoiceCloneSelectActivity once the
    // user returns from it.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
            voiceData.value = DataHelper.getMyVoiceList(mContext)
        }
    }
    Box(Modifier.fillMaxSize()) {
        // AnimatedContent animates between the list and the empty state whenever a new list
        // instance is assigned.
        AnimatedContent(voiceData.value) { list ->
            if (!list.isNullOrEmpty()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 5.dp, end = 5.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A row is selected when its voice matches the pending selection, so tapping
                    // it again toggles playback.
                    itemsIndexed(list) { index, voice ->
                        MyVoiceItemView(
                            modifier = Modifier.fillMaxWidth(),
                            exoPlayer,
                            voice,
                            isPlaying, selectVoice.value?.voiceId == voice.voiceId, index,
                            onSelected = { sharedVoices ->
                                selectVoiceData.value = sharedVoices
                                selectVoice.value = sharedVoices
                            })
                    }
                }
            } else {
                // Null and empty lists both land here.
                MyVoiceEmptyView()
            }
        }
        // The add button is drawn only for a non-empty list; otherwise the empty view stands
        // alone.
        voiceData.value?.let {
            if (it.isNotEmpty()) {
                // Aligned to the bottom of the outer Box and padded above the navigation bar, the
                // button floats over the end of the list.
                Box(
                    Modifier
                        .navigationBarsPadding()
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(start = 12.dp, end = 12.dp)
                        .background(cloneNowBrush, RoundedCornerShape(16.dp))
                        .align(Alignment.BottomCenter)
                        .singleClick {
                            // Opens the voice cloning screen; the ON_RESUME reload above refreshes
                            // the list after it closes.
                            VoiceCloneSelectActivity.start(
                                mContext
                            )
                        }
                ) {
                    Text(
                        stringResource(StringResources.avatars_addvoice),
                        modifier = Modifier.align(Alignment.Center),
                        color = ThemeColors.textPrimary(),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        style = VenAppTheme.baseTextStyle().copy(fontWeight = FontWeight.W600)
                    )
                }
            }
        }
    }
}

/**
 * One cell of the voice grid: avatar, play or pause glyph and a label of up to two lines. The
 * border and label are styled by whether this voice is the selected one.
 */
@Composable
fun VoiceItemView(
    voices: SharedVoices? = null,
    selectedVoice: MutableState<SharedVoices?>,
    exoPlayer: ExoPlayer,
    isPlaying: MutableState<Boolean>,
    index: Int,
    selectedCallback: (SharedVoices?) -> Unit
) {
    // Selection is decided by voiceId equality. If voices is null and nothing is selected, both
    // ids are null and compare equal, so that cell counts as selected.
    val playIconRes = if (selectedVoice.value?.voiceId == voices?.voiceId && isPlaying.value) {
        DrawableRes.svg_icon_play_no_bg
    } else {
        DrawableRes.svg_icon_pause_no_bg
    }
    // Gradient border for the selected cell. The unselected brush below is a single-colour
    // gradient, so both cases go through the same border(Brush) call.
    val selectBrush = Brush.horizontalGradient(
        listOf(
            ThemeColors.gradientStart(),//渐变色开始颜色值
            ThemeColors.gradientEnd()//渐变色结束颜色值
        )
    )
    val unSelectBrush = Brush.horizontalGradient(
        listOf(
            ThemeColors.surfaceColor(),//渐变色开始颜色值
            ThemeColors.surfaceColor()//渐变色结束颜色值
        )
    )
    // Local to this cell and separate from the shared isPlaying flag.
    val isLoading = remember { mutableStateOf(false) }
    val loadingListener = remember {
        object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
                    isLoading.value = false
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                isLoading.value = false
            }
        }
    }
    DisposableEffect(exoPlayer) {
        onDispose {
            exoPlayer.removeListener(loadingListener)
        }
    }
    Column(
        Modifier
            .wrapContentSize()
            .clickable {
                // Follows the same flow as a personal row: empty the playlist, queue this clip,
                // prepare, then toggle or start playback.
                exoPlayer.clearMediaItems()
                var mediaItem: MediaItem =
                    MediaItem.fromUri(
                        voices?.audioUrl ?: ""
                    )
                exoPlayer.addMediaItem(index, mediaItem)
                // The listener clears this cell's loading flag once playback is ready, ends or fails.
                exoPlayer.removeListener(loadingListener)
                exoPlayer.addListener(loadingListener)
                exoPlayer.prepare()
                // Tapping the selected voice again flips playback, for example pausing a
                // running preview. Tapping another voice starts playback, and the callback then
                // makes it the selection.
                if (selectedVoice.value?.voiceId == voices?.voiceId) {
                    exoPlayer.playWhenReady = !isPlaying.value
                    isPlaying.value = exoPlayer.playWhenReady
                } else {
                    exoPlayer.playWhenReady = true
                    isPlaying.value = true
                }
                isLoading.value = exoPlayer.playWhenReady
                // The caller's callback sets the shared selection, which restyles both this cell
                // and the previously selected one.
                selectedCallback.invoke(voices)
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(74.dp)
                .border(
                    1.dp,
                    if (selectedVoice.value?.voiceId == voices?.voiceId)
                        selectBrush else unSelectBrush,
                    RoundedCornerShape(12.dp)
                )
                .padding(4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ThemeColors.imageBackground(), RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp))
            ) {
                // Custom voices use the bundled image. Others load avatarUrl and show nothing when
                // it is null.
                if (voices?.isCustom == true) {
                    Image(
                        painterResource(DrawableIds.voice_item_my_img),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    voices?.avatarUrl?.let {
                        valuePortraitImage(it)
                    }
                }
            }
            // A spinner replaces the glyph only on the selected cell, and only while its loading
            // flag is set.
            if (selectedVoice.value?.voiceId == voices?.voiceId && isLoading.value) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.Center),
                    trackColor = ThemeColors.progressTrack(),
                    strokeWidth = 2.dp,
                    strokeCap = StrokeCap.Round,
                    color = ThemeColors.textPrimary()
                )
            } else {
                Image(
                    painterResource(playIconRes),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
        // Custom voices are labelled with their name and others with the translated language text,
        // falling back to an empty string. Text longer than two lines at the 74dp width ends in an
        // ellipsis.
        Text(
            if (voices?.isCustom == true) {
                voices.name
            } else {
                voices?.translation?.lang?.getTransByLanguage() ?: ""
            },
            modifier = Modifier.width(74.dp),
            color = if (selectedVoice.value?.voiceId == voices?.voiceId)
                ThemeColors.textPrimary() else ThemeColors.textSecondary(),
            fontSize = 10.sp,
            fontWeight = if (selectedVoice.value?.voiceId == voices?.voiceId)
                FontWeight.W600 else FontWeight.W400,
            lineHeight = 10.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Sheet content: a header with close and Done buttons, a tab row, and a pager with one page per
 * VoiceTab.
 */
@Composable
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
fun AiHumanVoiceSelectView(
    sheetState: androidx.compose.material3.SheetState,
    voiceData: MutableState<List<VoiceTab>?>
) {
    // Scope for hiding the sheet and animating the pager from click handlers.
    val scope = rememberCoroutineScope()
    val mContext = androidx.compose.ui.platform.LocalContext.current
    // The digital human state supplies the starting selection and receives the final one.
    val digitalHumanState = LocalDigitalHumanState.current
    val doneBrush = Brush.horizontalGradient(
        0.5f to ThemeColors.doneGradientStart(),
        1f to ThemeColors.doneGradientEnd()
    )
    // Seeded once from the current voice. Later taps change only this pending copy until Done is
    // pressed.
    val selectVoice = remember { mutableStateOf<SharedVoices?>(digitalHumanState.voices.value) }
    // Index of the highlighted tab. The effects and tab clicks below keep it in sync with the
    // pager in both directions.
    val selectTab = remember { mutableIntStateOf(0) }
    // Shared flag passed to every cell as isPlaying. It drives the play glyphs and is cleared when
    // playback ends or the tab changes.
    val isPlaying = remember { mutableStateOf(false) }
    // One player is remembered for the whole sheet, so every cell reuses it and each new preview
    // replaces the previous playlist instead of playing alongside it.
    val player = remember {
        // HTTP redirects that switch between http and https are followed. Playback pauses when
        // audio becomes noisy, for example when headphones are unplugged.
        ExoPlayer.Builder(mContext)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(
                    DefaultDataSource.Factory(
                        mContext,
                        DefaultHttpDataSource.Factory()
                            .setUserAgent("")
                            .setAllowCrossProtocolRedirects(true)
                    )
                )
            )
            .setHandleAudioBecomingNoisy(true)
            .build()
            .apply {
                // When a clip ends the shared flag drops to false, which switches the glyphs back
                // to pause.
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_ENDED) {
                            isPlaying.value = false
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        isPlaying.value = false
                    }
                })
            }
    }
    val lifecycleEvent = rememberLifecycleEvent()
    LaunchedEffect(lifecycleEvent) {
        when (lifecycleEvent) {
            androidx.lifecycle.Lifecycle.Event.ON_RESUME ->
                if (isPlaying.value) {
                    player.play()
                }

            // Leaving the foreground pauses any running preview.
            androidx.lifecycle.Lifecycle.Event.ON_PAUSE ->
                player.pause()

            else -> {}
        }
    }
    // Keyed on Unit, so it runs once. Releasing the player on dispose frees it whenever the sheet
    // content leaves composition, for example after hide.
    DisposableEffect(Unit) {
        onDispose {
            player.release()
        }
    }
    // The page count is read from voiceData on each use, so it is 0 while the data is null and
    // grows when tabs arrive.
    val pagerState =
        rememberPagerState {
            voiceData.value?.size ?: 0
        }
    // Swiping the pager moves the highlighted tab to the page it settles on.
    LaunchedEffect(pagerState.currentPage) {
        selectTab.intValue = pagerState.currentPage
    }
    // Any tab change clears the playing flag and pauses the player, so a preview never keeps
    // running under another tab.
    LaunchedEffect(selectTab.intValue) {
        isPlaying.value = false
        player.pause()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(600.dp)
            .background(
                ThemeColors.sheetBackground(),
                RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier
                .padding(start = 12.dp, top = 8.dp, end = 12.dp)
                .fillMaxWidth()
                .height(48.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Close hides the sheet without committing the pending selection.
            Image(painterResource(DrawableRes.svg_icon_close_white_32),
                contentDescription = null,
                modifier = Modifier.singleClick {
                    scope.launch {
                        sheetState.hide()
                    }
                })
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(StringResources.avatars_voice),
                color = ThemeColors.textPrimary(),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                style = VenAppTheme.baseTextStyle().copy(fontWeight = FontWeight.W600)
            )
            Text(
                modifier = Modifier
                    .background(
                        doneBrush,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 5.dp)
                    .singleClick {
                        // Done commits the pending voice, if there is one, before hiding; with no
                        // selection the sheet just closes.
                        scope.launch {
                            selectVoice.value?.let {
                                digitalHumanState.voices.value = it
                            }
                            sheetState.hide()
                        }
                    },
                text = stringResource(StringResources.avatars_done),
                color = ThemeColors.textPrimary(),
                fontSize = 12.sp,
                style = VenAppTheme.baseTextStyle().copy(fontWeight = FontWeight.W400)
            )
        }
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
        // Tabs come from the voiceData titles; none are drawn while it is null.
        ScrollableTabRow(
            selectedTabIndex = selectTab.intValue,
            containerColor = ThemeColors.surfaceColor(),
            edgePadding = 12.dp,
            indicator = { tabPositions ->
                if (tabPositions.isNotEmpty()) {
                    // The indicator tracks the pager's scroll position rather than selectTab
                    // alone, and is skipped when there are no tab positions.
                    PagerTabIndicator(tabPositions, pagerState)
                }
            },
            divider = {},
            tabs = {
                voiceData.value?.forEachIndexed { index, voiceTab ->
                    Tab(
                        selected = selectTab.intValue == index,
                        onClick = {
                            selectTab.intValue = index
                            scope.launch {
                                // A tab click sets the index immediately and then scrolls the
                                // pager, whose page effect sets the same index again.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(horizontal = 8.dp)
                    ) {
                        Text(
                            voiceTab.title,
                            color = if (selectTab.intValue == index)
                                ThemeColors.textPrimary() else ThemeColors.textSecondary(),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        )
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
        // Up to two pages on each side of the visible one stay composed, so neighbouring tabs are
        // ready while swiping.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 2
        ) { page ->
            // the second page lists the user's own voices
            if (page == 1) {
                // Page 1 always shows the personal list from local storage, whatever voiceData
                // holds at that index. It shares the player, flag and selection with the grid
                // pages.
                MyVoiceListView(
                    exoPlayer = player, isPlaying = isPlaying,
                    selectVoice = selectVoice
                )
            } else {
                // Keyed on the tab's voice count, so the grid animates in when that count changes,
                // for example from null to loaded.
                AnimatedContent(voiceData.value?.get(page)?.voices?.size) {
                    // Cells are adaptive with a 76dp minimum. On a 360dp-wide sheet, 350dp remain
                    // after padding, and 4 columns fit (4×76 + 3×4 = 316) while 5 would need 396.
                    LazyVerticalGrid(
                        GridCells.Adaptive(76.dp),
                        contentPadding = PaddingValues(5.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // getOrNull leaves the grid empty for a page index that has no data.
                        voiceData.value?.getOrNull(page)?.voices?.let { data ->
                            items(data.size, contentType = {
                                null
                            }) { index ->
                                VoiceItemView(
                                    voices = data[index],
                                    selectedVoice = selectVoice,
                                    exoPlayer = player,
                                    isPlaying = isPlaying,
                                    index = index
                                ) {
                                    // Tapping a cell stores that voice as the pending selection.
                                    selectVoice.value = it
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
