/*
 * Shows a looping video from a shared player supplied by LocalPlayerHolder, with play and pause
 * driven by a boolean state. Taps on the view flip that state, and the effect keyed on it calls
 * play or pause; lifecycle resume and pause events also call play or pause. The player is set up
 * and started when the view is created. When the view leaves composition, the player is stopped,
 * cleared, released and removed from the holder.
 */
package com.obvinix.ven.ui.removewatermark.views

import android.view.LayoutInflater
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.databinding.LayoutViewExoplayFixedHeightBinding
import unnamed.LocalRemoveWaterParams

@Composable
fun RemoveWaterVideoView(
    playState: MutableState<Boolean>,
    modifier: Modifier
) {
    val playerHolder = LocalRemoveWaterParams.current

    // Reading the value here makes this composable recompose on each toggle, which re-keys the
    // LaunchedEffect below.
    val playing = playState.value
    Box (contentAlignment = Alignment.TopStart) {

    /**
     * based on state of playing, functions are called inside
     */
    LaunchedEffect(playing) {
        if (playState.value) {
            playerHolder.getPlayer()?.play()
        } else {
            playerHolder.getPlayer()?.pause()
        }
    }
    /**
     * functions are called based on the lifecycle events
     */
    val event = rememberLifecycleEvent()
    // These calls go straight to the player and leave playState unchanged, so the state is not
    // updated by resume or pause; resume plays only when playState is on.
    LaunchedEffect(event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (playState.value) playerHolder.getPlayer()?.play()
            }

            Lifecycle.Event.ON_PAUSE -> {
                playerHolder.getPlayer()?.pause()
            }
            else -> {}
        }
    }

    // With Unit as key this runs once, when the composable leaves composition; release comes after
    // stop and clearMediaItems, then the holder's player is set to null.
    DisposableEffect(Unit) {
        onDispose {
            playerHolder.getPlayer()?.stop()
            playerHolder.getPlayer()?.clearMediaItems()
            playerHolder.getPlayer()?.release()
            playerHolder.setPlayer(null)
        }
    }

    // The factory runs only when the view is created, so this player setup is not repeated on
    // recomposition.
    AndroidView(
        factory = { ctx ->
            // Inflate XML layout
            val binding = LayoutViewExoplayFixedHeightBinding.inflate(LayoutInflater.from(ctx))
            binding.playView.player = playerHolder.getPlayer()
            binding.playView.useController = false
            playerHolder.getPlayer()?.repeatMode = Player.REPEAT_MODE_ONE
            playerHolder.getPlayer()?.seekTo(1, 0L)
            playerHolder.getPlayer()?.prepare()
            playerHolder.getPlayer()?.play()
            //3 Toggle Play/Pause função
            binding.playView.setOnClickListener {
                playState.value = !playState.value
            }

            //4 Add a player listeners to call function when player finishes playback
            playerHolder.getPlayer()?.addListener(
                object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        when (state) {
                            Player.STATE_READY -> {
                                playerHolder.getPlayer()?.duration
                            }

                            // Setting the state to false pauses the player through the first
                            // effect, and the position goes back to the start.
                            Player.STATE_ENDED -> {
                                playState.value = false
                                playerHolder.getPlayer()?.seekTo(0)
                            }
                        }
                    }
                },
            )
            binding.root
        },
        modifier = modifier
    )
    }

}
