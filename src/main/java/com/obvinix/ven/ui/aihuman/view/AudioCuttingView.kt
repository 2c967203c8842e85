/*
 * Plays one audio file in a looping ExoPlayer and shows its name, its duration, a waveform for
 * choosing a segment, a play/pause toggle and a delete button. The player is built once from a
 * copy of the starting path and released when the view leaves composition. Playback follows
 * isPlaying through an effect, so the click handler, the choice-index effect and the waveform only
 * flip that flag. The waveform receives the player, isPlaying, the script's start and end times,
 * selectedCount and totalTime.
 */
package com.obvinix.ven.ui.aihuman.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer

import com.obvinix.ven.common.composeUtils.antiShakeClick

import unnamed.DrawableRes
import unnamed.FileUtils
import unnamed.StringResources
import unnamed.ThemeColors
import unnamed.VenAppTheme
import unnamed.VoiceChoiceCompositionLocals

@Composable
fun AudioCuttingView(originPath: MutableState<String>,finalPath: MutableState<String>,isSelected: MutableState<Boolean> = mutableStateOf(false),recordText: MutableState<String> = mutableStateOf(""),type: String = ""){
    val context = LocalContext.current
    val speechScript = VoiceChoiceCompositionLocals.localSpeechScript().current
    // Remembered without a key, so later changes to originPath do not reload the player or update
    // finalPath.
    val originPathState = remember{ mutableStateOf(originPath.value)}//初始源路径
    val copyOriginPath = originPathState
    val fileName = remember {mutableStateOf("") }
    // Starts true to match playWhenReady on the new player.
    val isPlaying = remember { mutableStateOf(true) }  // 用于控制暂停状态
    val selectedCount = remember { mutableIntStateOf(0) }
    // Only written by AudioWaveformView, which receives it as durationText.
    val totalTime  = remember { mutableStateOf("00:00:00") }
    val videoSize = remember { mutableStateOf(IntSize.Zero) }
    //定义ExoPlayer
    val player = remember {
        ExoPlayer.Builder(context)
            .setHandleAudioBecomingNoisy(true)  // 音频脱离时，音频播放暂停
            .build()
            .apply {
                addMediaItem(MediaItem.fromUri(copyOriginPath.value))
                // 获取视频尺寸
                val playerListener =object : Player.Listener {
                    override fun onVideoSizeChanged(size: VideoSize) {
                        super.onVideoSizeChanged(size)
                        videoSize.value =
                            IntSize(size.width, size.height)
                    }
                }
                addListener(playerListener)
                prepare()
                // REPEAT_MODE_ALL with a single item loops this file, and playWhenReady starts it
                // as soon as prepare finishes.
                repeatMode =  Player.REPEAT_MODE_ALL
                playWhenReady = true
        }
    }
    val imageResource = if (isPlaying.value) DrawableRes.svg_icon_record_play else DrawableRes.svg_icon_record_pause

    LaunchedEffect(speechScript.selectchoiceIndex.intValue) {
        // && binds tighter than ||, so this pauses when the selected index is not 1 for type
        // "record", or not 2 for any other type. For example, type "record" with index 2 pauses,
        // while type "" with index 2 keeps playing. It never resumes playback.
        if (speechScript.selectchoiceIndex.intValue != 1 && type == "record"  || speechScript.selectchoiceIndex.intValue != 2 && type != "record")
            isPlaying.value = false
    }


    DisposableEffect(Unit) {
        // Stop, clear and release must run here; after release the player cannot be used.
        onDispose {
            player.stop()
            player.clearMediaItems()
            player.release()
        }
    }
    // Every play/pause call goes through here, keyed on the flag, so writers never touch the
    // player directly.
    LaunchedEffect(isPlaying.value) {
        if(isPlaying.value) player.play()
        else player.pause()
    }

    // Runs on first composition, so finalPath starts as the source path and the displayed name
    // comes from it.
    LaunchedEffect(originPathState.value) {
        finalPath.value = originPathState.value
        fileName.value = FileUtils.getFileName(originPathState.value)

    }


    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart){
        Column(modifier = Modifier
            .wrapContentSize().align(Alignment.Center)
            .offset(y = (-50).dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally){
            Image(painter = painterResource(imageResource), contentDescription = null,modifier = Modifier.size(48.dp)
                .antiShakeClick {
                    isPlaying.value = !isPlaying.value  // 切换暂停状态
            })
            Spacer(modifier = Modifier.height(24.dp))
            Text(fileName.value, color = ThemeColors.primaryTextColor(),
                fontSize = 14.sp, style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400))
            Spacer(modifier = Modifier.height(4.dp))
            Text(totalTime.value, color = ThemeColors.secondaryTextColor(),
                fontSize = 14.sp, style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400))
            Spacer(modifier = Modifier.height(26.dp))
            // Receives the path copy, not originPath, so it shows the file the player was built
            // from.
            AudioWaveformView(originPath = copyOriginPath.value, player =player, isPlaying =isPlaying, startTime = speechScript.startTime, endTime = speechScript.endTime, selectedCount = selectedCount, durationText = totalTime)
            Spacer(modifier = Modifier.height(33.dp))
            // selectedCount is filled into the format string and changes as the waveform updates
            // it.
            Text(stringResource (StringResources.avatars_selete60, selectedCount.intValue), color = ThemeColors.secondaryTextColor(),
                fontSize = 14.sp, style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400))
            Spacer(modifier = Modifier.height(40.dp))
        Image(painter = painterResource(DrawableRes.svg_icon_voice_delete), contentDescription = null,modifier = Modifier.size(48.dp)
                .antiShakeClick {
                    // Clearing the items and dropping playWhenReady stops output, but the player
                    // is not released, and isPlaying is left as it was.
                    player.clearMediaItems()
                    player.playWhenReady = false
                    // The file is removed from disk before the shared paths are cleared.
                    FileUtils.delete(copyOriginPath.value)
                    originPath.value = ""
                    // Type "record" resets the recorded path and its text, and any other type
                    // resets the import path. Both unselect the item.
                    if(type == "record") {
                        speechScript.recordOkPath.value = ""
                        recordText.value = ""
                        isSelected.value = false
                    }
                    else  {
                        speechScript.importPath.value = ""
                        isSelected.value = false
                    }
                })
        }
    }
}
