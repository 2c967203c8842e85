/*
 * Watches raw pointer events on a slider and seeks the player when the finger lifts, to the
 * position the current progress value marks. It runs as an endless loop inside a pointer-input
 * scope and sets the shared isSeeking flag on press and on release.
 */
package com.obvinix.ven.ui.aihuman.view

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import com.obvinix.ven.common.utils.ExoPlayUtils
import kotlin.math.roundToLong

class PointerSeekHandler(
    private val isSeeking: MutableState<Boolean>,
    private val utils: ExoPlayUtils,
    private val durationState: MutableLongState,
    private val progressState: MutableFloatState
) {
    suspend operator fun AwaitPointerEventScope.invoke() {
        // Loops until the pointer-input coroutine is cancelled; other event types, such as moves,
        // are ignored.
        while (true) {
            val event = awaitPointerEvent()
            when(event.type) {
                PointerEventType.Press -> {
                    isSeeking.value = true
                    // User started touching the slider
                }
                PointerEventType.Release -> {
                    // The target is duration times progress, rounded: a duration of 10000 with
                    // progress 0.25 seeks to 2500.
                    utils.getOrCreatePlayer(playerKey, null, false).seekTo(
                        (durationState.longValue * progressState.floatValue).roundToLong()
                    )

                    // User stopped touching the slider
                    isSeeking.value = false
                }
            }
        }
    }

}
