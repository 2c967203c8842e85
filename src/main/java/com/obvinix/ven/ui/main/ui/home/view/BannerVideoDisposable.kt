/*
 * Pauses and then releases the given ExoPlayer when the Compose effect that returns this object is
 * disposed.
 */
package com.obvinix.ven.ui.main.ui.home.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class BannerVideoDisposable(
    private val player: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        player.pause()
        player.release()
    }
}
