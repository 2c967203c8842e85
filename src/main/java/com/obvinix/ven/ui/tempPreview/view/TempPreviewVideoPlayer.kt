/*
 * Plays a looping video from a URL in an ExoPlayer shown through a PlayerView, and covers it with
 * a placeholder until the player reports it is ready. The player is built once and released when
 * the composable leaves composition. Several effects each apply the same rule whenever one of
 * their inputs or the lifecycle changes: play only when pageState.isPlayVideo, autoPlay and on-screen
 * visibility are all true, otherwise pause. A listener on the player drives showPlayer, which
 * chooses between the placeholder and the volume and pause icons. Taps toggle pageState.isPlayVideo and
 * pageState.isPlayVolume, and those changes feed back into the effects.
 */
package com.obvinix.ven.ui.tempPreview.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.utils.DataHelper
import unnamed.DrawableRes
import unnamed.ThemeColors
import unnamed.localState

@Composable
fun TempPreviewVideoPlayer(
    videoUrl: String,
    autoPlay: Boolean,
    modifier: Modifier = Modifier,
    placeholder: @Composable (() -> Unit)? = null
) {
    val context = LocalContext.current
    val pageState = localState.current
    // 控制是否显示占位图（基于播放器状态）
    val showPlayer = remember { mutableStateOf(true) }
    // 跟踪播放器组件是否在屏幕中可见
    val isComponentVisible = remember { mutableStateOf(true) }

    val screenWidth = context.resources.displayMetrics.widthPixels
    val screenHeight = context.resources.displayMetrics.heightPixels

     // Remembered without keys, so the URL, repeat mode and starting volume set here are applied
     // only when the player is created. prepare() loads the media but does not start it, because
     // play() is called only by the effects below.
     val player = remember {
        ExoPlayer.Builder(context).build().apply {
            addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    // A playback error brings the placeholder back over the view.
                    showPlayer.value = true
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    when (playbackState) {
                        // 正在缓冲
                        Player.STATE_BUFFERING -> {
                            showPlayer.value = true
                        }
                        // 已准备好可以播放
                        Player.STATE_READY -> {
                            // READY and ENDED both hide the placeholder, which reveals the volume
                            // icon and, when paused by the user, the pause icon.
                            showPlayer.value = false
                        }
                        // 播放结束
                        Player.STATE_ENDED -> {
                            showPlayer.value = false
                        }
                        else -> {}
                    }
                }
            })
            setMediaItem(MediaItem.fromUri(videoUrl))
            repeatMode = Player.REPEAT_MODE_ALL
            volume = if (pageState.isPlayVolume.value) 1f else 0f
            prepare()
        }
    }

    // 监听生命周期（App 切后台/前台）
    val event = rememberLifecycleEvent()
    // Reruns on every lifecycle event. On resume it plays only under the shared three-way rule, on
    // pause it always pauses, and other events do nothing.
    LaunchedEffect(event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // 如果应该播放视频、autoPlay为true且组件可见则恢复播放
            if (pageState.isPlayVideo.value && autoPlay && isComponentVisible.value) {
                player.play()
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            player.pause()
        }
    }

    // 生命周期清理
    DisposableEffect(Unit) {
        onDispose {
            // The player is released when the composable leaves composition and is not used after
            // that.
            player.release()
        }
    }
    
    // 监听autoPlay变化
    LaunchedEffect(autoPlay) {
        if (pageState.isPlayVideo.value && autoPlay && isComponentVisible.value) {
            player.play()
        } else {
            player.pause()
        }
    }
    
    // 监听组件可见性变化
    LaunchedEffect(isComponentVisible.value) {
        if (pageState.isPlayVideo.value && autoPlay && isComponentVisible.value) {
            // 组件可见且autoPlay为true，播放视频
            player.play()
        } else {
            // 组件不可见，暂停播放
            player.pause()
        }
    }
    
    // 监听音量变化
    LaunchedEffect(pageState.isPlayVolume.value) {
        // This also runs on first composition, so DataHelper stores the current setting once at
        // start and again on every toggle.
        player.volume = if (pageState.isPlayVolume.value) 1f else 0f
        DataHelper.setTempPreviewVideoVolume(context, pageState.isPlayVolume.value)
    }
    
    // 监听视频播放/暂停状态变化
    LaunchedEffect(pageState.isPlayVideo.value) {
        if (pageState.isPlayVideo.value && autoPlay && isComponentVisible.value) {
            // 用户设置为播放状态、autoPlay为true且组件可见，播放视频
            player.play()
        } else {
            // 用户设置为暂停状态或autoPlay为false或组件不可见，暂停播放
            player.pause()
        }
    }

    Box(
        modifier = modifier.onGloballyPositioned {
            // Visible means the box overlaps the screen rectangle at all. With a 1080-pixel-wide
            // screen, a 400-wide box at x = -300 spans -300 to 100 and counts as visible, while a
            // box at x = 1080 does not. Screen size comes from display metrics read at
            // composition.
            isComponentVisible.value = it.positionInRoot().let { pos->
                pos.x + it.size.width > 0 &&
                        pos.x < screenWidth &&
                        pos.y + it.size.height > 0 &&
                        pos.y < screenHeight
            }
        }.antiShakeClick {
            // 占位图隐藏时点击切换播放/暂停
            if (!showPlayer.value) {
                // Taps are ignored while the placeholder shows, so playback cannot be toggled
                // before the player is ready.
                pageState.isPlayVideo.value = !pageState.isPlayVideo.value
            }
        },
        contentAlignment = Alignment.TopStart
    ) {
        // 播放器视图：始终保持显示，避免重建
        AndroidView(
            factory = { context ->
                PlayerView(context).apply {
                    // The factory runs once and attaches the remembered player, so switching
                    // overlays does not rebuild the view.
                    this.player = player
                    useController = false
                    // RESIZE_MODE_FILL stretches the video to the box without keeping its aspect
                    // ratio.
                    resizeMode = androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL
                }
            },
            modifier = Modifier.fillMaxSize()
        )

        // 控制占位图或播放控制 UI
        if (showPlayer.value) {
            if(placeholder!=null){
                placeholder.invoke()
            }else{
                // With no placeholder given, a plain themed background covers the view instead.
                Box(modifier = Modifier.fillMaxSize().background(ThemeColors.placeholderBackground()))
            }
        } else {
            // The icon follows pageState.isPlayVolume. Tapping it flips that flag, and the volume effect
            // then applies the change to the player.
            var volumeId =DrawableRes.voice_icon_open_black_40
            if (!pageState.isPlayVolume.value) {
                volumeId = DrawableRes.voice_icon_close_black_40
            }
            val voiceSrc = painterResource(volumeId)
            Image(
                painter = voiceSrc,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 8.dp, end = 8.dp)
                    .antiShakeClick { pageState.isPlayVolume.value = !pageState.isPlayVolume.value }
            )
            // The center icon appears only when pageState.isPlayVideo is false. Pauses caused by autoPlay,
            // visibility or the lifecycle do not show it.
            if (!pageState.isPlayVideo.value) {
                Image(
                    painter = painterResource(DrawableRes.svg_icon_record_pause_black_30),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                )
            }
        }
    }
}
