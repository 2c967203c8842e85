/*
 * The picker's big preview of one file over the whole screen: a photo on the photo tab, otherwise
 * the video or audio in a player with a play button and a seek bar. The back button clears the
 * picker's selectedPath, which closes the preview. The player is created for this preview and
 * released when it closes.
 */
package com.obvinix.ven.ui.mediaPicker.views

import android.widget.ImageView
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView
import com.bumptech.glide.Glide
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.ExoPlayUtils
import kotlinx.coroutines.delay
import unnamed.DrawableIds
import unnamed.DrawableRes
import unnamed.LocalMediaType
import unnamed.MediaTab

@Composable
fun showBigPreview(path: String, selectedType: MutableIntState) {
    val mediaType = LocalMediaType.current
    Column(modifier = Modifier.fillMaxSize().background(Color.Black).antiShakeClick { }) {
        Box(modifier = Modifier.fillMaxWidth().padding(top = 44.dp, start = 12.dp).height(48.dp)) {
            Image(
                painter = painterResource(DrawableRes.svg_back),
                contentDescription = "back",
                modifier = Modifier.align(Alignment.CenterStart).antiShakeClick { mediaType.selectedPath.value = "" }
            )
        }
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Only the photo tab shows an image; every other tab sends the path to the player, so
            // audio goes there too.
            if (selectedType.intValue == MediaTab.PHOTO.ordinal) {
                AndroidView(
                    factory = { ImageView(it) },
                    modifier = Modifier.fillMaxSize(),
                    update = { Glide.with(it).load(path).into(it) }
                )
            } else {
                PreviewPlayer(path)
            }
        }
        Box(modifier = Modifier.navigationBarsPadding().height(24.dp))
    }
}

@Composable
private fun PreviewPlayer(path: String) {
    val context = LocalContext.current
    val utils = remember { ExoPlayUtils.getOrCreate(context) }
    // The id is built from the path, so each file gets its own player slot in ExoPlayUtils, and a
    // new path gives a new id.
    val playerId = remember(path) { "picker_preview_$path" }
    val durationState = remember { mutableLongStateOf(0L) }
    // Starts as true, so the first run of the effect below calls startPlayer.
    val playingState = remember { mutableStateOf(true) }
    val progressState = remember { mutableFloatStateOf(0f) }
    // Keyed on playerId, so when the path changes, the old id's effect is disposed before one for
    // the new id is set up.
    DisposableEffect(playerId) { PreVideoViewDisposable(utils, playerId) }
    // Runs again on every play or pause toggle. While playing it polls every 200 ms and sets
    // progress to position over duration, for example 15000 of 60000 ms gives 0.25. The poll skips
    // this while the duration is still 0 so it never divides by an unknown length.
    LaunchedEffect(playingState.value) {
        if (playingState.value) utils.startPlayer(playerId) else utils.pausePlayer(playerId)
        while (playingState.value) {
            val duration = durationState.longValue
            if (duration > 0) progressState.floatValue = utils.getPlayerPosition(playerId).toFloat() / duration
            delay(200)
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            factory = {
                PlayerView(it).apply {
                    useController = false
                    // loadMedia is called only from factory, so once per PlayerView, and the
                    // listener gets the duration, playing and progress states to fill in.
                    utils.loadMedia(
                        playerId = playerId,
                        url = path,
                        playerView = this,
                        listener = PreVideoViewListener(utils, playerId, durationState, playingState, progressState)
                    )
                }
            },
            modifier = Modifier.fillMaxSize()
        )
        // The spinner stays until the duration state becomes positive.
        if (durationState.longValue <= 0L) {
            val rotation = remember { Animatable(0f) }
            // This effect belongs to the spinner branch, so it is cancelled when that branch
            // leaves composition.
            LaunchedEffect(Unit) { spinAnimation(rotation) }
            Image(
                painter = painterResource(DrawableIds.loading_icon),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center).size(40.dp).rotate(rotation.value)
            )
        }
        Row(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A tap flips playingState, which restarts the effect above to start or pause the
            // player and to begin or end the polling.
            Image(
                painter = painterResource(if (playingState.value) DrawableRes.svg_icon_pause_no_bg else DrawableRes.svg_icon_play_no_bg),
                contentDescription = "play",
                modifier = Modifier.size(32.dp).antiShakeClick { playingState.value = !playingState.value }
            )
            // onValueChange only moves the thumb on screen, and the player is seeked by
            // progressSeekGesture.
            Slider(
                value = progressState.floatValue,
                onValueChange = { progressState.floatValue = it },
                modifier = Modifier.weight(1f).padding(start = 8.dp).pointerInput(playerId) {
                    awaitPointerEventScope {
                        progressSeekGesture(utils, playerId, playingState, durationState, progressState)
                    }
                }
            )
        }
    }
}
