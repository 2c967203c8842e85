/*
 * Loops five bundled raw videos through a single ExoPlayer, muted and without controls, shown in
 * an inflated layout view. The player is built once and queued with all five items. A listener
 * records the latest video size in a state holder. A DisposableEffect plays the player and
 * releases it when the composable leaves. The AndroidView factory attaches the player to the
 * layout's player view, then sets looping and zero volume, prepares it and plays it.
 */
package com.obvinix.ven.ui.pay.view

import android.view.LayoutInflater
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.obvinix.ven.databinding.LayoutViewExoplayFullCropCenterBinding
import unnamed.RawResources

@Composable
fun VideoView() {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        val context = LocalContext.current

        // These URIs use the android.resource scheme to point at raw resources inside this app's
        // package. List order is playback order.
        val videoUrls = listOf<String>(
            "android.resource://${context.packageName}/${RawResources.bug_page_face_enhance}",
            "android.resource://${context.packageName}/${RawResources.buy_page_image_to_video}",
            "android.resource://${context.packageName}/${RawResources.buy_page_removal}",
            "android.resource://${context.packageName}/${RawResources.buy_page_old_photo_restore}",
            "android.resource://${context.packageName}/${RawResources.buy_page_movie_enhance}"
            )

        // Holds the current video's width and height as reported by the listener below; it stays
        // at zero until the first size arrives.
        val videoSize = remember { mutableStateOf(IntSize.Zero) }

        // remember keeps one player across recompositions; without it, every recomposition would
        // build a new player and add the items again.
        val player = remember {
            val exoPlayer = ExoPlayer.Builder(context).build()
            val mediaItemList = videoUrls.map {
                MediaItem.fromUri(it)
            }
            exoPlayer.addMediaItems(mediaItemList)
            exoPlayer.addListener(object : Player.Listener {
                override fun onVideoSizeChanged(size: VideoSize) {
                    super.onVideoSizeChanged(size)
                    videoSize.value = IntSize(size.width, size.height)
                }
            })
            exoPlayer
        }
        // The effect is keyed on Unit, so it runs once on entering composition and disposes once
        // on leaving. The player cannot be used after release.
        DisposableEffect(key1 = Unit) {
            player.play()
            onDispose {
                player.release()
            }
        }
        AndroidView(factory = { ctx ->
            val layoutViewExoplayFullCropCenterBinding =
                LayoutViewExoplayFullCropCenterBinding.inflate(LayoutInflater.from(ctx))
            layoutViewExoplayFullCropCenterBinding.run {
                playView.player = player
                playView.useController = false
                // REPEAT_MODE_ALL wraps from the fifth item back to the first, so the whole list
                // loops.
                player.repeatMode = Player.REPEAT_MODE_ALL
                player.volume = 0f
                // The media is loaded only after prepare is called; play on its own just sets
                // playWhenReady.
                player.prepare()
                player.play()
            }
            layoutViewExoplayFullCropCenterBinding.root
        })

    }

}
