/*
 * Mirrors playback state into Compose state for the player under playerId. STATE_READY reads the
 * duration back through ExoPlayUtils. STATE_ENDED stops playback and returns both the player
 * position and the progress fraction to zero.
 */
package com.obvinix.ven.ui.mediaPicker.views

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import com.obvinix.ven.common.utils.ExoPlayUtils

class PreVideoViewListener(
    private val utils: ExoPlayUtils,
    private val playerId: String,
    private val durationState: MutableLongState,
    private val playingState: MutableState<Boolean>,
    private val progressState: MutableFloatState
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_READY) {
            // Each STATE_READY overwrites durationState, so a re-prepared player refreshes it.
            durationState.longValue = utils.getPlayerDuration(playerId)
        }
        if (state == Player.STATE_ENDED) {
            playingState.value = false
            utils.getOrCreatePlayer(playerId, null, true).seekTo(0L)
            progressState.floatValue = 0f // 自动归零
        }
    }
}
