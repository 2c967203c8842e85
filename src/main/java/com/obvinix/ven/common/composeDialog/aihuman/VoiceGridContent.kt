/*
 * Shows the voices of one tab as a five-column grid or an empty view, depending on a count handed
 * in by an animated container. renderContent picks the layout, and buildGrid fills the grid with
 * VoiceItemView cells. All cells share one ExoPlayer, one selected-voice state and one playing
 * flag. Tapping a cell stores its voice in selectedVoice through assignVoices.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.obvinix.ven.model.aihuman.SharedVoices
import com.obvinix.ven.model.aihuman.VoiceTab
import unnamed.EmptyStateView

class VoiceGridContent(
    private val tabs: MutableState<List<VoiceTab>?>,
    private val tabIndex: Int,
    private val player: ExoPlayer,
    private val selectedVoice: MutableState<SharedVoices?>,
    private val playingState: MutableState<Boolean>
) {
    @Composable
    fun AnimatedContentScope.renderContent(
        it: Int?
    ) {
        // A null count draws nothing, 0 calls emptyStateView, and any other value builds the grid,
        // whose cell count is read again from tabs rather than taken from it.
        when(it) {
            null -> {
            }

            0 -> {
                EmptyStateView()
            }

            else -> {
                // With SpaceBetween, the five cells of a row spread to the edges inside the 12dp
                // side padding, and rows are 12dp apart.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(5),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        start = 12.dp,
                        top = 0.dp,
                        end = 12.dp,
                        bottom = 12.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    buildGrid(
                        tabs = tabs,
                        tabIndex = tabIndex,
                        selectedVoice = selectedVoice,
                        player = player,
                        playingState = playingState,
                        scope = this
                    )
                }
            }
        }
    }

    fun buildGrid(
        tabs: MutableState<List<VoiceTab>?>,
        tabIndex: Int,
        selectedVoice: MutableState<SharedVoices?>,
        player: ExoPlayer,
        playingState: MutableState<Boolean>,
        scope: LazyGridScope
    ) {
        // Missing tabs or a null list give 0 cells; a tab holding 7 voices gives 7 cells, laid out
        // as a row of 5 and a row of 2.
        val gridSize = tabs.value?.get(tabIndex)?.list?.size ?: 0
        // Cells are keyed by position, so a cell keeps its key when a different voice moves into
        // that position.
        scope.items(
            gridSize,
            key = {
                index -> toIndexKey(index)
            },
        ) { index ->
            VoiceItemView(
                voices = tabs.value?.get(tabIndex)?.list?.get(index),
                selectedVoice = selectedVoice,
                exoPlayer = player,
                isPlaying = playingState,
                index = index,
                selectedCallback = {
                    assignVoices(selectedVoice, it)
                }
            )
        }
    }

    /**
     * The key is the decimal position, for example index 3 becomes "3". Keys are unique within one
     * tab because positions are.
     */
    fun toIndexKey(index: Int): String {
        return index.toString()
    }

    fun assignVoices(selectedVoice: MutableState<SharedVoices?>, voices: SharedVoices?) {
        selectedVoice.value = voices
    }


}
