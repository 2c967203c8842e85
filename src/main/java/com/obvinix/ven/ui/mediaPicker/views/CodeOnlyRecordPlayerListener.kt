/*
 * Bridges player events into Compose state for the player registered under playerId. Readiness
 * publishes the duration, and reaching the end leaves a stopped player at position zero.
 */
package com.obvinix.ven.ui.mediaPicker.views

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import com.obvinix.ven.common.utils.ExoPlayUtils

/**
 * 播放器监听器：状态变化时更新 UI
 */
class CodeOnlyRecordPlayerListener(
    private val utils: ExoPlayUtils,
    private val playerId: String,
    private val durationState: MutableLongState,
    private val playingState: MutableState<Boolean>,
    private val progressState: MutableFloatState
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_READY) {
            durationState.longValue = utils.getPlayerDuration(playerId)
        }
        if (state == Player.STATE_ENDED) {
            playingState.value = false
            // This rewinds the same player so the next play starts at 0, and progressState is
            // zeroed to match it.
            utils.getOrCreatePlayer(playerId, null, true).seekTo(0L)
            progressState.floatValue = 0f
        }
    }
}
