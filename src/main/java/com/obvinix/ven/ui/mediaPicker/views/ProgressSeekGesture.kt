/*
 * Pointer loop for a progress bar. Pressing stops playback, and releasing seeks the player to the
 * fraction currently held in progressState and resumes. Other event types, such as moves, are
 * ignored here. The loop never returns by itself and ends only when its pointer-input coroutine is
 * cancelled.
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
suspend fun AwaitPointerEventScope.progressSeekGesture(
    utils: ExoPlayUtils,
    playerId: String,
    playingState: MutableState<Boolean>,
    durationState: MutableLongState,
    progressState: MutableFloatState
) {
    while (true) {
        val event = awaitPointerEvent()
        when (event.type) {
            PointerEventType.Press -> playingState.value = false // 按下暂停播放
            PointerEventType.Release -> {
                // The fraction is scaled by the duration, e.g. 60000 × 0.25 seeks to 15000.
                val seekPosition = (durationState.longValue * progressState.floatValue).roundToLong()
                utils.getOrCreatePlayer(playerId, null, false).seekTo(seekPosition)
                playingState.value = true // 释放后恢复播放
            }
        }
    }
}
