/*
 * Stops playback, clears queued media and then releases the ExoPlayer once the Compose effect that
 * owns it is disposed.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerReleaseEffect(private val player: ExoPlayer) : DisposableEffectResult {
    override fun dispose() {
        player.stop()
        player.clearMediaItems()
        player.release()
    }
}
