/*
 * Plays one video file in a looping Media3 ExoPlayer inside Compose and shows a play icon over it
 * while paused. The player is created once, stored in the shared holder from StateLocals, and
 * every later control call goes through playerHolder.currentPlayer() rather than the local
 * reference. The boolean playState is the main switch: tapping the video flips it, effects keyed
 * on it play or pause the player and run a progress-polling loop, and reaching the end sets it
 * false. Lifecycle resume and pause events also drive the player, and leaving composition stops,
 * releases and unregisters it.
 */
package com.obvinix.ven.ui.removebg.view

import android.view.LayoutInflater
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.databinding.LayoutViewExoplayFixedHeightBinding
import kotlinx.coroutines.delay
import unnamed.DrawableIds
import unnamed.PlayerHolder
import unnamed.StateLocals

@Composable
fun VideoView(videoPath: String, playState: MutableState<Boolean>) {
    val context = LocalContext.current
    val playerHolder = StateLocals.localState.current
    // Starts at 1 rather than 0, so the progress division never divides by zero before STATE_READY
    // supplies the real length.
    val duration = remember { mutableLongStateOf(1L) }
    val progress = remember { mutableFloatStateOf(0f) }
    val videoSize = remember { mutableStateOf(IntSize.Zero) } // 记录视频原始尺寸

    // exo player LoadControl
    val loadControl = DefaultLoadControl.Builder()
        .setBufferDurationsMs(
            3000,
            4000,
            2000,
            3000
        ).build()

    // Created only on first composition. The loadControl passed in keeps between 3000 and 4000 ms
    // buffered, starts playback after 2000 ms, and needs 3000 ms after a rebuffer. A new
    // loadControl is built on each recomposition, but only the first one reaches this player.
    val player = remember {
        ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .build().apply {
                val mediaItem = MediaItem.fromUri(videoPath)
                this.addMediaItem(mediaItem)
                // 监听视频尺寸变化
                addListener(object : Player.Listener {
                    override fun onVideoSizeChanged(videoSizeObj: VideoSize) {
                        super.onVideoSizeChanged(videoSizeObj)
                        // Stores the decoded width and height each time the player reports a new
                        // video size.
                        videoSize.value = IntSize(videoSizeObj.width, videoSizeObj.height)
                    }
                })
            }
    }
    // Runs on every recomposition and keeps the holder pointing at this remembered player until
    // onDispose clears it.
    playerHolder.updatePlayer(player)

    // Relaunched whenever playState changes, so each change leads to exactly one play or pause
    // call.
    LaunchedEffect(playState.value) {
        if (playState.value) {
            playerHolder.currentPlayer()?.play()
        } else {
            playerHolder.currentPlayer()?.pause()
        }
    }

    // Polls the playback position every 20 ms while playing
    LaunchedEffect(playState.value) {
        if (!playState.value) return@LaunchedEffect
        // Ends at the first check after playState turns false, and the relaunch of this effect on
        // that change also cancels it.
        while (playState.value) {
            delay(20)
            // Fraction of the video played so far. For example, 1500 ms into a 6000 ms video gives
            // 0.25.
            val position: Float =
                playerHolder.currentPlayer()?.let { player ->
                    player.currentPosition.toFloat() / duration.longValue
                }!!
            progress.floatValue = position
        }
    }

    val state = rememberLifecycleEvent()
    // Keyed on the latest lifecycle event. It resumes or pauses the player directly and leaves
    // playState unchanged.
    LaunchedEffect(state) {
        when (state) {
            Lifecycle.Event.ON_RESUME -> {
                if (playState.value) playerHolder.currentPlayer()?.play()
            }
            Lifecycle.Event.ON_PAUSE -> {
                playerHolder.currentPlayer()?.pause()
            }
            else -> {}
        }
    }


    // The Unit key means the dispose block runs only once, when VideoView leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            playerHolder.currentPlayer()?.stop()
            playerHolder.currentPlayer()?.clearMediaItems()
            playerHolder.currentPlayer()?.release()
            // After the player is released, nulling the holder turns every later currentPlayer()?.
            // call into a no-op.
            playerHolder.updatePlayer(null)
        }
    }

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = run {
                    // The weight gives this box whatever height the Column has left.
                    Modifier
                        .weight(1f)
                },
                contentAlignment = Alignment.TopStart
            ) {
                // The factory runs only when the view is first created, so preparing the player,
                // starting playback and adding the listener happen once per view.
                AndroidView(
                    factory = { ctx ->
                        val playViewPlayerBinding = LayoutViewExoplayFixedHeightBinding.inflate(
                            LayoutInflater.from(ctx)
                        )

                        playViewPlayerBinding.apply {
                            playView.player = playerHolder.currentPlayer()
                            // Hides the built-in controls. A tap on the view toggles playState
                            // instead.
                            playView.useController = false
                        }.apply {
                            playerHolder.currentPlayer()?.repeatMode = Player.REPEAT_MODE_ONE
                            playerHolder.currentPlayer()?.seekTo(0, 0)
                            playerHolder.currentPlayer()?.prepare()
                            playerHolder.currentPlayer()?.play()
                            playView.setOnClickListener {
                                playState.value = !playState.value
                            }
                            playerHolder.currentPlayer()?.addListener(object : Player.Listener {
                                override fun onPlaybackStateChanged(playbackState: Int) {
                                    when (playbackState) {
                                        Player.STATE_READY -> {
                                            // The real duration is read once the player is ready.
                                            // It falls back to 1 when no player is held, which
                                            // keeps the divisor non-zero.
                                            duration.longValue =
                                                playerHolder.currentPlayer()?.duration ?: 1
                                        }
                                        // When playback ends, the video returns to the start,
                                        // progress is reset and playState is marked paused, so the
                                        // play icon shows again.
                                        Player.STATE_ENDED -> {
                                            playState.value = false
                                            playerHolder.currentPlayer()?.seekTo(0)
                                            progress.floatValue = 0f
                                        }
                                        else -> {

                                        }
                                    }
                                }
                            })

                        }.root

                    },
                    modifier = Modifier.align(Alignment.Center)
                )
                // The play icon is visible exactly while playState is false and fades in and out
                // as it changes.
                androidx.compose.animation.AnimatedVisibility(
                    visible = !playState.value,
                    modifier = Modifier
                        .size(64.dp)
                        .align(Alignment.Center)
                ) {
                    Image(
                        painterResource(DrawableIds.video_cut_play),
                        "",
                        modifier = Modifier
                            .size(64.dp)
                            .align(Alignment.Center)
                    )
                }
            }
        }
    }
}
