/*
 * Keeps an ExoPlayer looping inside a chosen range and mirrors its position into a Compose
 * progress value while it plays. Every lateinit field must be set before the player first reports
 * playing, because the polling coroutine reads them. When playback starts, a job on the given
 * scope reads the position every 10 ms on the main thread and passes each value to the inner
 * collector, which seeks back to the range start when the position leaves the range and then
 * updates progress.
 */
package com.obvinix.ven.ui.videoenhance.view

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PositionSyncListener(

) : Player.Listener {
    lateinit var player: ExoPlayer
    lateinit var startPosition: MutableLongState
    lateinit var endPosition: MutableLongState
    lateinit var progress: MutableFloatState
    lateinit var durationMillis: MutableLongState
    lateinit var maxProgress: MutableFloatState
    lateinit var scope: CoroutineScope

    private var playbackJob: Job? = null

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        if (isPlaying) {
            // Cancel any earlier poller first so that two jobs never seek and write progress at
            // the same time.
            playbackJob?.cancel()
            playbackJob = scope.launch(Dispatchers.Default) {
                // Polls the playback position every 10 ms while playing
                flow {
                    delay(10)
                    while (true) {
                        emit(player.currentPosition)
                        delay(10)
                    }
                }.flowOn(Dispatchers.Main).collect(PositionFlowCollector())
            }
        } else {
            // Pausing only stops polling, so progress keeps its last value.
            playbackJob?.cancel()
        }
    }

    private inner class PositionFlowCollector(
    ) : FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            updateOnMain(value)
        }

        private suspend fun updateOnMain(position: Long) {
            withContext(Dispatchers.Main) {
                // Loop playback inside the selected range
                if (position >= endPosition.longValue || position < startPosition.longValue) {
                    player.seekTo(startPosition.longValue)
                }
                // Scales position to the slider range: position 5000 with durationMillis 10000 and
                // maxProgress 100 gives progress 50.
                progress.floatValue = position.toFloat() / durationMillis.longValue * maxProgress.floatValue
            }
        }
    }
}
