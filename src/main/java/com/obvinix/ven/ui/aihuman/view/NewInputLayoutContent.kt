/*
 * Renders the voice-selection panel of the input layout, but only when not editing. It shows a
 * header row that runs the sheet action when tapped, and below it a horizontally scrolling strip
 * of voice items built from sharedVoices. All state lives in the holders passed to the
 * constructor, so the panel recomposes when they are written elsewhere. Every VoiceItemView shares
 * the same player and playingState, and tapping one writes that voice into state.voices, which is
 * the holder the items read to mark the selection.
 */
package com.obvinix.ven.ui.aihuman.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import com.obvinix.ven.common.composeDialog.aihuman.VoiceItemView
import com.obvinix.ven.model.aihuman.SharedVoices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.DigitalHumanState
import unnamed.DrawableRes2
import unnamed.StringRes
import unnamed.ThemeColors

@OptIn(ExperimentalMaterial3Api::class)
class NewInputLayoutContent(
    private val voicesState: MutableState<Collection<*>?>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val sharedVoices: MutableState<List<SharedVoices>?>,
    private val state: DigitalHumanState,
    private val player: ExoPlayer,
    private val playingState: MutableState<Boolean>,
) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderContent(animatedScope: AnimatedContentScope, isEditing: Boolean) {
        // While editing, nothing is emitted at all, so the panel disappears rather than showing as
        // disabled.
        if (!isEditing) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .fillMaxWidth()
                        .height(20.dp)
                        .clickable(enabled = !voicesState.value.isNullOrEmpty()) {
                            hideSheet()
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(StringRes.select_voice),
                        color = ThemeColors.labelTextColor(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                    )
                    // The weighted spacer takes all the leftover width, which pushes the arrow
                    // icon to the right edge of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    Image(
                        painter = painterResource(DrawableRes2.svg_icon_down),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                // Scroll comes before padding, so the 12dp inset sits inside the scrolled content
                // and moves with it.
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .padding(horizontal = 12.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A null list renders an empty strip; the index is forwarded so each item
                    // knows its position in the list.
                    sharedVoices.value?.forEachIndexed { index, voice ->
                        VoiceItemView(
                            voices = voice,
                            selectedVoice = state.voices,
                            exoPlayer = player,
                            isPlaying = playingState,
                            index = index,
                            selectedCallback = { selectVoice(state, it) }
                        )
                    }
                }
            }
        }
    }

    /**
     * The call is launched in coroutineScope because it is triggered from a click callback, which
     * is not itself a coroutine.
     */
    fun hideSheet() {
        coroutineScope.launch {
            SheetShowAction(sheetState)()
        }
    }


    /**
     * Writes the option into the given state's voices holder; callers pass the same state the
     * items read, so the new choice shows on the next recomposition.
     */
    private fun selectVoice(state: DigitalHumanState, option: SharedVoices?) {
        state.voices.value = option
    }
}
