/*
 * The segment picker of the audio cutting view. The clip is drawn as a bar the length of the
 * track, with the chosen span highlighted and a playhead; two handles set startTime and endTime
 * (milliseconds), a span of at most 60 s. selectedCount gets the span in whole seconds and
 * durationText the clip's length. While isPlaying is set, playback loops inside the span.
 */
package com.obvinix.ven.ui.aihuman.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.MediaValidator
import unnamed.ThemeColors
import unnamed.TimeUtils

private const val MAX_SPAN_MS = 60_000L

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AudioWaveformView(
    originPath: String,
    player: ExoPlayer,
    isPlaying: MutableState<Boolean>,
    startTime: MutableLongState,
    endTime: MutableLongState,
    selectedCount: MutableIntState,
    durationText: MutableState<String>
) {
    val duration = remember(originPath) { mutableLongStateOf(0L) }
    val position = remember { mutableLongStateOf(0L) }

    // The length comes from the file's metadata, else from the player once it knows it; the span
    // starts at the beginning and covers up to 60 s.
    LaunchedEffect(originPath) {
        var length = withContext(Dispatchers.IO) { MediaValidator.getDuration(originPath) } ?: 0L
        while (length <= 0L && originPath.isNotBlank()) {
            delay(100)
            if (player.duration != C.TIME_UNSET) length = player.duration
        }
        duration.longValue = length
        durationText.value = TimeUtils.formatMillis(length)
        setSpan(0L, minOf(length, MAX_SPAN_MS), startTime, endTime, selectedCount)
    }

    // Keeps playback inside the span and moves the playhead.
    LaunchedEffect(isPlaying.value, startTime.longValue, endTime.longValue) {
        while (isPlaying.value && endTime.longValue > startTime.longValue) {
            val now = player.currentPosition
            if (now < startTime.longValue || now >= endTime.longValue) {
                player.seekTo(startTime.longValue)
            }
            position.longValue = player.currentPosition
            delay(100)
        }
    }

    val length = duration.longValue.coerceAtLeast(1L).toFloat()
    val trackColor = ThemeColors.surfaceColor()
    val spanColor = ThemeColors.gradientStart()
    val headColor = ThemeColors.textPrimary()
    Box(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
        Canvas(Modifier.fillMaxWidth().height(48.dp)) {
            val radius = CornerRadius(4.dp.toPx())
            drawRoundRect(trackColor, cornerRadius = radius)
            val from = size.width * startTime.longValue / length
            val to = size.width * endTime.longValue / length
            drawRoundRect(spanColor, Offset(from, 0f), Size(to - from, size.height), radius)
            val head = size.width * position.longValue / length
            drawLine(headColor, Offset(head, 0f), Offset(head, size.height), 2.dp.toPx())
        }
        RangeSlider(
            value = startTime.longValue.toFloat()..endTime.longValue.toFloat(),
            onValueChange = { range ->
                isPlaying.value = false
                var from = range.start.toLong()
                var to = range.endInclusive.toLong()
                // Moving one handle past the 60 s limit drags the other one along.
                if (to - from > MAX_SPAN_MS) {
                    if (from != startTime.longValue) to = from + MAX_SPAN_MS else from = to - MAX_SPAN_MS
                }
                setSpan(from, to, startTime, endTime, selectedCount)
            },
            onValueChangeFinished = {
                player.seekTo(startTime.longValue)
                position.longValue = startTime.longValue
            },
            valueRange = 0f..length,
            modifier = Modifier.fillMaxWidth().height(48.dp),
            colors = SliderDefaults.colors(
                activeTrackColor = Color.Transparent,
                inactiveTrackColor = Color.Transparent
            )
        )
    }
}

private fun setSpan(
    from: Long,
    to: Long,
    startTime: MutableLongState,
    endTime: MutableLongState,
    selectedCount: MutableIntState
) {
    startTime.longValue = from
    endTime.longValue = to
    selectedCount.intValue = ((to - from) / 1000).toInt()
}
