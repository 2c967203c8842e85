/*
 * Keeps Compose state in step with the player that ExoPlayUtils holds under the playerKey() key.
 * When the media becomes ready it records the duration, and when playback ends it rewinds to the
 * start and resets the play flag and the progress.
 */
package com.obvinix.ven.ui.aihuman.view

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import com.obvinix.ven.common.utils.ExoPlayUtils
import unnamed.DigitalHumanState

class NewPlayLayoutPlayerListener(
    private val utils: ExoPlayUtils,
    private val positionState: MutableLongState,
    private val state: DigitalHumanState,
    private val playingState: MutableState<Boolean>,
    private val progressState: MutableFloatState
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // State 3 is Player.STATE_READY in Media3, by which point the player knows the duration.
        if (playbackState == 3) {
            val playerDuration = utils.getPlayerDuration(playerKey())
            positionState.longValue = playerDuration
            state.durationMicros.longValue = playerDuration * 1000
        }
        // State 4 is Player.STATE_ENDED; seeking back to 0 lets the next play start from the
        // beginning.
        if (playbackState == 4) {
            playingState.value = false
            utils.getOrCreatePlayer(playerKey(), null, true).seekTo(0L)
            progressState.floatValue = 0.0f
        }
    }
}
