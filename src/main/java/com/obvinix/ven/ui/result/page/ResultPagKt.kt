/*
 * Shows the preview screen for a finished generation result. It picks the top bar, the central
 * media view and the bottom bar from the result's model type and from one shared boolean,
 * vController, which every bar can toggle. When the result is not cached, VideoView plays the
 * result URLs in an ExoPlayer. It stores that player on the result info object so all readers
 * share it, and releases it when it leaves composition. Playback, progress polling and seeking run
 * through three remembered states, play, duration and progress, written by the player listener,
 * the tap handlers and the slider. On first composition the page logs one analytics event
 * describing where the preview was opened from and, for video models, the model taken from the
 * retry config.
 */
package com.obvinix.ven.ui.result.page

import android.os.Bundle
import android.view.LayoutInflater
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.databinding.LayoutViewExoplayFixedHeightBinding
import com.obvinix.ven.model.generate.GenerateRetryConfig
import kotlinx.coroutines.delay
import kotlin.math.round
import kotlin.math.roundToLong
import unnamed.AIManView
import unnamed.AiModelTypes
import unnamed.DrawableIds
import unnamed.EventTracker
import unnamed.GenerateVideoState
import unnamed.GsonProvider
import unnamed.AiImageToVideoShareView as ImageToVideoScreen
import unnamed.LocalResultInfo
import unnamed.NanoBananaPromptView
import unnamed.NanoBananaView
import unnamed.NanoImageView
import unnamed.PeBommomView as PeBottomBar
import unnamed.PeView
import unnamed.ProgressSlider
import unnamed.ImageToVideoPromptView as PromptView
import unnamed.SaveBomttomView as SaveBottomView
import unnamed.SaveTopView
import unnamed.SliderColor
import unnamed.SliderColorDefaults
import unnamed.ThemeColors
import unnamed.VeTopBomttom as VeTopBottom
import unnamed.VeTopView
import unnamed.VenAppTheme
import unnamed.WaterRemoveView
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import unnamed.withAlpha

@Composable
fun ResultPage() {
    // The result comes from a composition local, so this page and every child view that reads
    // LocalResultInfo see the same object.
    val item = LocalResultInfo.current
    // Collects up to two URLs, id first and then name, skipping nulls. An empty list leaves the
    // media area blank, and the order matters because VideoView starts playback at index 1.
    val urls = arrayListOf<String>().apply {
        item.id?.let { add(it) }
        item.name?.let { add(it) }
    }

    // Seeded once from isPrepared and then owned by this page. It is passed to every top and
    // bottom bar so any of them can switch the page between its two layouts, and both
    // AnimatedContent blocks are keyed on it.
    val vController = remember { mutableStateOf(item.isPrepared()) }

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Starts as PIXVER and is only overwritten by the analytics effect below, for image-to-video
    // or text-to-video results.
    var selectedModel by remember { mutableStateOf(GenerateVideoState.ModelType.PIXVER) }
    // hazeState is created once here and handed both to the media modifiers and to the prompt
    // views, so they all work on the same value.
    val hazeState = remember { HazeState() }

    // Keyed on Unit, so the preview event is logged once each time the page enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        val bundle = Bundle().apply {
            putString("Label1", EventTracker.getEnhanceTypeName(item.modelType))
            // Label2 tells apart opening from the task list (isLooping true) and opening straight
            // after processing.
            putString("Label2", if (item.isLooping()) "preview_from_tasks" else "preview_from_processing")

            if (item.modelType == AiModelTypes.AI_ImageToVideo || item.modelType == AiModelTypes.AI_TextToVideo) {
                // A retry config containing work_flow is taken as SORA2 without parsing. Otherwise
                // the config is parsed as GenerateRetryConfig JSON and its apiSite picks the
                // model: 4 gives HUOSHAN_LITE, while 1, 10 and any unlisted value all give PIXVER.
                val modelType: GenerateVideoState.ModelType = if (item.retryConfig?.contains("work_flow") == true) {
                    GenerateVideoState.ModelType.SORA2
                } else {
                    val model = runCatching {
                        GsonProvider.gson().fromJson(item.retryConfig, GenerateRetryConfig::class.java)
                    }.getOrNull()
                    when (model?.apiSite) {
                        1, 10 -> GenerateVideoState.ModelType.PIXVER
                        3 -> GenerateVideoState.ModelType.KELING
                        4 -> GenerateVideoState.ModelType.HUOSHAN_LITE
                        5 -> GenerateVideoState.ModelType.HUOSHAN_PRO
                        6 -> GenerateVideoState.ModelType.HAILUO
                        else -> GenerateVideoState.ModelType.PIXVER
                    }
                }
                // Assigning the state here means the Label9 name is taken from the mapped model,
                // not from the PIXVER default.
                selectedModel = modelType
                putString("Label9", EventTracker.getVideoModelName(selectedModel))
                // Label10 reports template when isPaused is true and custom otherwise.
                putString("Label10", if (item.isPaused()) "template" else "custom")
            }
        }
        EventTracker.logEventWithBundle(context, "Result_Preview_Page", bundle)
    }

    Column(
        modifier = Modifier.fillMaxSize().statusBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Top bar: SaveTopView while vController is true and VeTopView while it is false, swapped
        // with AnimatedContent's default transition.
        AnimatedContent(vController.value, label = "") {
            if (it) {
                SaveTopView(vController)
            } else {
                VeTopView(vController)
            }
        }

        // The media area takes all the height the two bars leave, through weight(1f).
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // With no URLs nothing is drawn here, not even the prompt overlays, although the bars
            // still show.
            if (urls.isNotEmpty()) {
                Box(
                    modifier = Modifier.align(Alignment.Center),
                    contentAlignment = Alignment.Center,
                ) {
                    // Cached results are shown as images: NanoImageView for Nano_Banana and PeView
                    // for every other type. Uncached results go to the video player.
                    if (item.isCached()) {
                        if (item.modelType == AiModelTypes.Nano_Banana) {
                            Box(
                                modifier = Modifier.hazeSource(hazeState,),
                                contentAlignment = Alignment.TopStart
                            ) {
                                NanoImageView()
                            }
                        } else {
                            PeView(vController)
                        }
                    } else {
                        // Only image-to-video and text-to-video results get the hazeState modifier
                        // on the player; all other types pass a plain Modifier.
                        val m = Modifier
                        VideoView(
                            urls,
                            vController,
                            if (item.modelType == AiModelTypes.AI_ImageToVideo || item.modelType == AiModelTypes.AI_TextToVideo) {
                                m.hazeSource(hazeState,)
                            } else {
                                m
                            }
                        )
                    }

                    // The prompt overlays are aligned to the bottom of the centered media box, so
                    // they sit over the lower edge of the image or video rather than below it.
                    if (item.modelType == AiModelTypes.AI_ImageToVideo || item.modelType == AiModelTypes.AI_TextToVideo) {
                        Box(
                            modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                            contentAlignment = Alignment.TopStart
                        ) {
                            PromptView(hazeState)
                        }
                    }

                    if (item.modelType == AiModelTypes.Nano_Banana) {
                        Box(
                            modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                            contentAlignment = Alignment.TopStart
                        ) {
                            NanoBananaPromptView(hazeState)
                        }
                    }
                }
            }
        }

        // Bottom bar: when vController is true, the model type picks a type-specific screen, with
        // SaveBottomView as the fallback. When it is false, cached results get PeBottomBar, water
        // removal gets WaterRemoveView and everything else gets VeTopBottom.
        AnimatedContent(vController.value, label = "") {
            if (it) {
                when(item.modelType) {
                    AiModelTypes.Ai_Human_Temple,
                    AiModelTypes.Ai_Human_Custom -> {
                        AIManView()
                    }

                    AiModelTypes.Nano_Banana -> {
                        NanoBananaView()
                    }

                    AiModelTypes.AI_ImageToVideo,
                    AiModelTypes.AI_TextToVideo -> {
                        ImageToVideoScreen()
                    }
                    else -> {
                        SaveBottomView(vController)
                    }
                }
            } else {
                if (item.isCached()) {
                    PeBottomBar(vController)
                } else {
                    if (item.modelType == AiModelTypes.AI_Water_Remove) {
                        WaterRemoveView(vController)
                    } else {
                        VeTopBottom(vController)
                    }
                }
            }
        }

        // Leaves a 13 dp gap above the navigation bar inset.
        Spacer(Modifier.navigationBarsPadding().height(13.dp))
    }
}

/**
 * Plays the URLs in an ExoPlayer hosted in an AndroidView. It shows a large play icon while
 * stopped and, while vController is false, a control row with a play button, a seek slider and
 * elapsed and total time. Every effect reaches the player through bi.player rather than the local
 * val, because that field is the one cleared on dispose.
 */
@Composable
private fun VideoView(
    urls: List<String>,
    vController: MutableState<Boolean>,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val bi = LocalResultInfo.current
    // play starts true and is the single switch for playback. The player tap, the icon button, the
    // slider press and release, and the end-of-stream listener all write it, and the effects react
    // to it.
    val play = remember { mutableStateOf(true) }
    // duration stays 0 until the player first reports STATE_READY. progress is a fraction of it
    // from 0 to 1.
    val duration = remember { mutableLongStateOf(0L) }
    val progress = remember { mutableFloatStateOf(0f) }
    // Relaunched every time play changes, and copies the new value onto the player.
    LaunchedEffect(play.value) {
        val p = bi.player
        if (play.value) {
            p?.play()
        } else {
            p?.pause()
        }
    }

    // While playing, this polls every 20 ms and stores currentPosition divided by duration, so
    // 4500 ms into a 9000 ms clip gives 0.5. When play turns false the effect relaunches and the
    // loop condition ends it at once, freezing progress.
    LaunchedEffect(play.value) {
        while (play.value) {
            delay(20)
            progress.floatValue = bi.player?.let {
                if (duration.longValue > 0L) it.currentPosition.toFloat()/duration.longValue else 0f
            }!!
        }
    }

    // Resuming the page calls play while the play state is true, and pausing calls pause directly
    // on the player, without writing the play state.
    val lifecycle: Lifecycle.Event = rememberLifecycleEvent()
    // 重新回到页面播放动画
    LaunchedEffect(lifecycle) {
        when(lifecycle) {
            Lifecycle.Event.ON_RESUME -> {
                if (play.value) bi.player?.play()
            }
            Lifecycle.Event.ON_PAUSE -> {
                bi.player?.pause()
            }
            else -> {}
        }
    }

    // On leaving composition the shared player is stopped, emptied and released, and the field is
    // set to null so no later reader of bi.player gets a released instance.
    DisposableEffect(Unit) {
        onDispose {
            bi.player?.stop()
            bi.player?.clearMediaItems()
            bi.player?.release()
            bi.player = null
        }
    }
    val videoSize  = remember { mutableStateOf(IntSize.Zero) }
    //最小缓存，最大缓存，初始缓存，每次缓存
    val loadControl = DefaultLoadControl.Builder().setBufferDurationsMs(3000,4000,2000,3000).build()
    // Built once per entry into composition, with every URL queued as a playlist item in list
    // order. Repeat mode, seeking, prepare and play are left to the AndroidView factory.
    val player = remember {
        ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .build()
            .also { exoPlayer ->
                exoPlayer.addMediaItems(urls.map {
                    MediaItem.fromUri(it)
                })
                exoPlayer.addListener(object : Player.Listener {
                    override fun onVideoSizeChanged(size: VideoSize) {
                        super.onVideoSizeChanged(size)
                        videoSize.value = IntSize(size.width, size.height)
                    }
                })
            }
    }

    // Runs on every recomposition, but remember keeps the same instance, so this only republishes
    // the existing player.
    bi.player = player

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The factory runs once, when the view is created. It binds the player to the
                // inflated PlayerView with its built-in controls hidden, makes a tap flip play,
                // and then starts playback.
                AndroidView(
                    factory = { context ->
                        LayoutViewExoplayFixedHeightBinding.inflate(LayoutInflater.from(context)).apply {
                            playView.player = bi.player
                            playView.useController = false
                            playView.setOnClickListener {
                                play.value = !play.value
                            }

                            // REPEAT_MODE_ONE loops the current item. seekTo(1, 0) moves to
                            // playlist index 1 at position 0, which is the URL built from name
                            // when both id and name were present.
                            bi.player?.repeatMode = Player.REPEAT_MODE_ONE
                            bi.player?.seekTo(1,0)
                            bi.player?.prepare()
                            bi.player?.play()
                            bi.player?.addListener(object : Player.Listener {
                                // On STATE_READY the player's duration in ms is recorded, or 1 if
                                // the field is already null. On STATE_ENDED play is cleared and
                                // position and progress return to the start.
                                override fun onPlaybackStateChanged(playbackState: Int) {
                                    if (playbackState == Player.STATE_READY) {
                                        duration.longValue = bi.player?.duration?:1L
                                    }

                                    if (playbackState == Player.STATE_ENDED) {
                                        play.value = false
                                        bi.player?.seekTo(0)
                                        progress.floatValue = 0f
                                    }
                                }
                            })
                        }.root
                    },
                    modifier = Modifier.align(Alignment.Center)
                )

                // A 64 dp play icon fades in over the video whenever play is false.
                androidx.compose.animation.AnimatedVisibility(
                    visible = !play.value,
                    modifier = Modifier.size(64.dp).align(Alignment.Center)
                ) {
                    Image(
                        painter = painterResource(DrawableIds.video_cut_play),
                        contentDescription = "",
                        modifier = Modifier.size(64.dp).align(Alignment.Center),
                    )
                }
            }

            // 不使用 ColumnScope 的重载
            androidx.compose.animation.AnimatedVisibility(
                visible = !vController.value,
            ) {
                // The control row only appears while vController is false, on the themed overlay
                // background.
                Box(
                    modifier = Modifier.background(ThemeColors.overlay()),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier.padding(15.dp).fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // Shows the pause icon while playing and the play icon while stopped.
                        // antiShakeClick flips play, which the effects above then apply to the
                        // player.
                        AnimatedContent(
                            play.value,
                            modifier = Modifier.antiShakeClick { play.value = !play.value },
                            transitionSpec = {
                                fadeIn() togetherWith
                                fadeOut()
                            },
                            label = "",
                        ) {
                            if (it) Image(painter = painterResource(DrawableIds.pause), contentDescription = "") else Image(painter = painterResource(DrawableIds.play), contentDescription = "")
                        }
                        // Dragging only moves progress. The pointer loop pauses playback on press,
                        // and on release resumes it and seeks to duration times progress, so 0.25
                        // of 8000 ms seeks to 2000 ms.
                        ProgressSlider(
                            value = progress.floatValue,
                            onValueChange = {
                                progress.floatValue = it
                            },
                            modifier = Modifier.weight(1f).padding(horizontal = 10.dp).pointerInput(Unit) {
                                // Reading events here does not consume them, so the slider still
                                // receives the drag. Event types other than press and release are
                                // ignored.
                                awaitPointerEventScope {
                                    while (true) {
                                        val down = awaitPointerEvent().type
                                        when(down) {
                                            PointerEventType.Press -> {
                                                play.value = false
                                            }
                                            PointerEventType.Release -> {
                                                play.value = true
                                                bi.player?.seekTo((duration.longValue * progress.floatValue).roundToLong())
                                            }
                                        }
                                    }
                                }
                            },
                            trackHeight = 2.dp,
                            thumbRadius = 6.dp,
                            colors = SliderColorDefaults.colors(
                                thumbColor = SliderColor(Color.White),
                                activeTrackColor = SliderColor(Color.White),
                                inactiveTrackColor = SliderColor(Color.White.withAlpha(0.3f))
                            ),
                        )
                        // Elapsed time is derived from progress rather than the player, so it
                        // follows the thumb during a drag, and it is capped at the total duration.
                        Text(
                            text = formatDuration((duration.longValue * progress.floatValue).toLong().coerceAtMost(duration.longValue)),
                            color = Color.White.withAlpha(0.7f),
                            fontSize = 12.sp,
                            style = VenAppTheme.defaultTextStyle,
                        )
                        Text(
                            text = "/",
                            modifier = Modifier.padding(horizontal = 5.dp),
                            color = Color.White.withAlpha(0.7f),
                            fontSize = 12.sp,
                            style = VenAppTheme.defaultTextStyle,
                        )
                        Text(
                            text = formatDuration(duration.longValue),
                            color = Color.White.withAlpha(0.7f),
                            fontSize = 12.sp,
                            style = VenAppTheme.defaultTextStyle,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Formats milliseconds as mm:ss, or as hh:mm:ss from one hour up. For example, 3725400 ms gives
 * 3725 s, shown as 01:02:05, and 90000 ms gives 01:30.
 */
private fun formatDuration(durationMillis: Long): String {
    // kotlin.math.round rounds exact halves to the even integer, so 2500 ms becomes 2 s while 3500
    // ms becomes 4 s.
    val totalSeconds = round(durationMillis.toDouble() / 1000).toLong()
    val seconds = totalSeconds % 60
    // Minutes wrap at 60 because hours take the remainder. Hours themselves never wrap, so 25
    // hours shows as 25.
    val minutes = (totalSeconds / 60) % 60
    val hours = totalSeconds / 3600

    return if (hours > 0) {
        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}
