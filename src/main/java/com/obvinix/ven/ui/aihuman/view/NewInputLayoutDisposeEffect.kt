/*
 * Frees the given ExoPlayer when its composable is disposed: playback stops, the playlist is
 * emptied, and the player is released last, after which it can't be used.
 */
package com.obvinix.ven.ui.aihuman.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class NewInputLayoutDisposeEffect(
    private val player: ExoPlayer
) : DisposableEffectResult {
    override fun dispose() {
        player.stop()
        player.clearMediaItems()
        player.release()
    }
}
