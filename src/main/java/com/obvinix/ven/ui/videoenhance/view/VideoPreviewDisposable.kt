/*
 * On leaving composition, pauses and then releases the held player, doing nothing when none is
 * held.
 */
package com.obvinix.ven.ui.videoenhance.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

class VideoPreviewDisposable(private val playerState: MutableState<ExoPlayer?>) : DisposableEffectResult {
    override fun dispose() {
        playerState.value?.pause()
        playerState.value?.release()
    }
}
