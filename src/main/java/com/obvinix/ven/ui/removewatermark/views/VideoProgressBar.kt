/*
 * Playback bar of the watermark-removal screen: follows the player's position while the screen
 * is shown, publishes the length and the position (duration/cur, and total/play for the time
 * label) and seeks the player, paused, when the user drags it.
 */
package com.obvinix.ven.ui.removewatermark.views

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

@Composable
fun VideoProgressBar(
    path: String,
    player: ExoPlayer,
    isPlaying: MutableState<Boolean>,
    duration: MutableLongState,
    cur: MutableLongState,
    modifier: Modifier,
    total: MutableLongState,
    play: MutableLongState
) {
    LaunchedEffect(path, player) {
        while (true) {
            val length = player.duration
            if (length > 0) {
                duration.longValue = length
                total.longValue = length
            }
            cur.longValue = player.currentPosition
            play.longValue = player.currentPosition
            delay(100)
        }
    }
    val length = duration.longValue.coerceAtLeast(1L)
    Slider(
        value = (cur.longValue.toFloat() / length).coerceIn(0f, 1f),
        onValueChange = { fraction ->
            isPlaying.value = false
            val position = (fraction * length).toLong()
            cur.longValue = position
            play.longValue = position
            player.seekTo(position)
        },
        modifier = modifier.padding(horizontal = 12.dp),
        colors = SliderDefaults.colors(
            thumbColor = Color.White,
            activeTrackColor = Color(0xFF9B64FF),
            inactiveTrackColor = Color.White.copy(alpha = 0.3f)
        )
    )
}
