/*
 * Player listener that copies the video's frame size and the player's duration into Compose state
 * for the preview.
 */
package com.obvinix.ven.ui.videoenhance.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import unnamed.ModelUiState

class VideoPreviewPlayerListener(
    private val sizeState: MutableState<Size>,
    private val modelState: ModelUiState,
    private val playerState: MutableState<ExoPlayer?>
) : Player.Listener {
    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
        // Once the first frame renders, stores the held player's duration, or 0 when no player is
        // held.
        modelState.elapsedMillis.longValue = playerState.value?.duration ?: 0L
    }

    override fun onVideoSizeChanged(vs: VideoSize) {
        super.onVideoSizeChanged(vs)
        sizeState.value = Size(vs.width.toFloat(), vs.height.toFloat())
    }
}
