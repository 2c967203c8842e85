/*
 * Pointer loop for the record progress bar. Pressing stops playback, and releasing seeks to the
 * fraction in progressState and resumes. Move events are ignored, and the loop runs until its
 * pointer-input coroutine is cancelled.
 */
package com.obvinix.ven.ui.mediaPicker.views

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import com.obvinix.ven.common.utils.ExoPlayUtils
import kotlin.math.roundToLong

/**
 * 处理进度条拖动手势
 */
suspend fun AwaitPointerEventScope.recordProgressSeekGesture(
    utils: ExoPlayUtils,
    playerId: String,
    playingState: MutableState<Boolean>,
    durationState: MutableLongState,
    progressState: MutableFloatState
) {
    while (true) {
        val event = awaitPointerEvent()
        when (event.type) {
            PointerEventType.Press -> playingState.value = false
            PointerEventType.Release -> {
                // Duration is scaled by progress and rounded, e.g. 8000 × 0.5 gives 4000.
                val seekPosition = (durationState.longValue * progressState.floatValue).roundToLong()
                utils.getOrCreatePlayer(playerId, null, false).seekTo(seekPosition)
                playingState.value = true
            }
        }
    }
}
