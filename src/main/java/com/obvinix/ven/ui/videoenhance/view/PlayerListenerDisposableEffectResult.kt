/*
 * Undoes an effect's player setup when the effect leaves composition: it detaches the position
 * listener, so playing no longer starts polling, and turns repeat mode off.
 */
package com.obvinix.ven.ui.videoenhance.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PlayerListenerDisposableEffectResult(
    private val player: ExoPlayer,
    private val listener: PositionSyncListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
        player.repeatMode = Player.REPEAT_MODE_OFF
    }
}
