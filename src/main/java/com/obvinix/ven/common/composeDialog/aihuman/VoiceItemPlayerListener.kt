/*
 * Mirrors ExoPlayer playback events into two Compose flags, loading and playing, so the voice item
 * can show a spinner and a play indicator.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class VoiceItemPlayerListener(
    private val loading: MutableState<Boolean>,
    private val playing: MutableState<Boolean>,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
                loading.value = false
            }

            Player.STATE_BUFFERING -> {
                loading.value = true
            }

            Player.STATE_READY -> {
                loading.value = false
            }

            // Only the end of playback and errors reset playing; idle, buffering and ready leave
            // it untouched, and nothing here sets it to true.
            Player.STATE_ENDED -> {
                playing.value = false
                loading.value = false
            }
        }
    }

    /**
     * A failed load clears both flags, so the item does not stay in a loading state after an
     * error.
     */
    override fun onPlayerError(error: PlaybackException) {
        loading.value = false
        playing.value = false
    }
}
