/*
 * Wraps an ExoPlayer as a Compose disposable-effect result that releases the player and then calls
 * pause on disposal.
 */
package com.obvinix.ven.ui.pay.page

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class ReleasePlayerOnDispose(private val player: ExoPlayer) : DisposableEffectResult {
    override fun dispose() {
        player.release()
        player.pause()
    }
}
