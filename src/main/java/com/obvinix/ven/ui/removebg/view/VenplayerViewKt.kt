/*
 * Hosts an inflated Android player layout inside Compose and drives a BgRemover renderer over one
 * video, with play/pause toggling, seeking and a time readout. The view factory reads the video's
 * size and metadata once, builds the renderer, and stores it in the LocalState holder. The click
 * handlers, the seek listener and the lifecycle effects all work through that one shared instance.
 * Renderer progress callbacks feed updatePreviewTime on the UI thread, which keeps the seek bar
 * and labels current. getVideoMetadata supplies the duration and rotation, and unreadable or
 * zero-length videos end the activity with an error toast.
 */
package com.obvinix.ven.ui.removebg.view

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.util.Size
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.databinding.LayoutViewVenplayLayoutBinding
import com.obvinix.ven.ui.filter.viewmodels.FilterFileUtils
import unnamed.AppConstants
import unnamed.BgRemover
import unnamed.DrawableIds
import unnamed.LocalState
import unnamed.ScreenUtil
import unnamed.StringResources
import unnamed.ToastHelper
import unnamed.ToastType
import unnamed.VideoInfoReader
import unnamed.WVideoInfo
import unnamed.getActivity
import unnamed.showToast

@Composable
fun VenPlayView(
    videoPath: String,
    maskpath: String,
) {
    val context = LocalContext.current
    val holder = LocalState.current
    // True while rendering is paused: the handlers call pauseRendering when it turns true, and the
    // play icon and the centred overlay show while it is true.
    val videoPaused = remember { mutableStateOf(false) }

    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // The factory runs only when the view is first created, so renderer setup happens once per
        // entry into composition and not on recomposition.
        AndroidView(factory = { ctx ->
            val binding = LayoutViewVenplayLayoutBinding.inflate(LayoutInflater.from(ctx))
            val videoInfo: WVideoInfo? = VideoInfoReader.getVideoInfo(videoPath)
            val hasMatteMetadata = !videoInfo?.getTitle().isNullOrEmpty()
            val metadata: Map<String, Any>? = getVideoMetadata(videoPath, ctx)
            val playViewWidth = ScreenUtil.getScreenWidth()
            val playViewHeight = ScreenUtil.getScreenWidth() * 3 / 2
            
            val rotation = metadata?.get("rotate") as? Int ?: 0
            var videoWidth = videoInfo?.getWidth()?: 1
            var videoHeight = videoInfo?.getHeight()?: 1
            val duration = metadata?.get("duration") as? Long ?: 0L
            if (duration == 0L) {
                ToastHelper.show(StringResources.not_sur_video, context, ToastType.ERROR)
                ctx.getActivity()?.runOnUiThread {
                    ctx.getActivity()?.finish()
                }
            }
            if (rotation == 90 || rotation == 270) {
                videoWidth = videoInfo?.getHeight() ?: 1
                videoHeight = videoInfo?.getWidth() ?: 1
            }
            val mattePath = videoInfo?.getTitle()
            val bgRemove = BgRemover.Builder()
                .view(binding.playView)
                .context(ctx)
                .rotation(rotation)
                .renderThreadName("RemoveBgVenPlayView")
                .authKey(videoPath)
                .modelPath(maskpath)
                // the video itself is the matte source only when it carries a non-empty title
                .mattePath(if (!mattePath.isNullOrEmpty()) videoPath else null)
                .playSize(Size(playViewWidth, playViewHeight))
                .videoSize(Size(videoWidth, videoHeight))
                .duration(duration)
                .useMatte(hasMatteMetadata)
                .threshold(AppConstants.getDefaultThreshold())
                .finishCallback() {
                }
                .readyCallback {
                }
                .progressCallback {pts->
                    ctx.getActivity()?.runOnUiThread {
                        updatePreviewTime(binding)
                        //刷新进度条
                    }
                }
                .build()
            bgRemove.prepareComposition {
                ToastHelper.show(StringResources.not_sur_video, context, ToastType.ERROR)
                ctx.getActivity()?.runOnUiThread {
                    ctx.getActivity()?.finish()
                }
            }
            bgRemove.updateMatte()
            bgRemove.stopRendering()
            val bitmap = BitmapFactory.decodeResource(context.resources, DrawableIds.removebg)
            bgRemove.setBackgroundBitmap(bitmap)
            holder.bgRemover = bgRemove
            binding.playView.postDelayed({
            }, 300)

            binding.previewPlayBtn.setOnClickListener {
                videoPaused.value =!videoPaused.value
                binding.previewPlayBtn.setImageResource(if (videoPaused.value) DrawableIds.play_icon else DrawableIds.stop_icon)
                if (videoPaused.value) {
                    holder.bgRemover?.pauseRendering()
                } else {
                    holder.bgRemover?.stopRendering()
                }
            }
            binding.playView.setOnClickListener {
                videoPaused.value =!videoPaused.value
                binding.previewPlayBtn.setImageResource(if (videoPaused.value) DrawableIds.play_icon else DrawableIds.stop_icon)
                if (videoPaused.value) {
                    holder.bgRemover?.pauseRendering()
                } else {
                    holder.bgRemover?.stopRendering()
                }
            }
            binding.previewPlayBtn.setImageResource(if (videoPaused.value) DrawableIds.play_icon else DrawableIds.stop_icon)

            binding.previewTimeSeek.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

                // Starting a drag marks the surface as seeking and switches to the paused state
                // and icon before the user moves the thumb.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    binding.playView.setSeeking(true)
                    videoPaused.value =  true
                    binding.previewPlayBtn.setImageResource(DrawableIds.play_icon)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // The seek target is the seek bar's raw progress value. Once the seek
                    // completes, the surface ends seeking, playing again if it played before the
                    // drag, and the state and icon follow it.
                    holder.bgRemover?.seekTo(binding.previewTimeSeek.progress) {
                        binding.playView.setSeeking(false)
                        videoPaused.value = !binding.playView.isStarted()
                        binding.previewPlayBtn.setImageResource(if (videoPaused.value) DrawableIds.play_icon else DrawableIds.stop_icon)
                    }
                }
            })
            return@AndroidView binding.root
        })

        AnimatedVisibility(
            visible = videoPaused.value,
            modifier = Modifier
                .size(64.dp)
                .align(Alignment.Center)
        ) {
            Image(
                painter = painterResource(DrawableIds.video_cut_play), contentDescription =
                    "", modifier = Modifier
                    .size(64.dp)
                    .align(Alignment.Center)
            )
        }
    }

    val lifeCycle = rememberLifecycleEvent()
    // Keyed on the latest lifecycle event, so the block reruns each time the event changes.
    LaunchedEffect(lifeCycle) {
        when(lifeCycle) {
            Lifecycle.Event.ON_RESUME -> {
                val decoder = holder.bgRemover?.getDecoder()
                // A missing renderer or decoder makes this comparison false, so reloading only
                // happens for an existing decoder that reports it is not prepared. Reloading means
                // loading the model and then seeking to 0.
                if (decoder?.isPrepared() == false) {
                    holder.bgRemover?.loadModel {
                        ToastHelper.show(StringResources.not_sur_video, context, ToastType.ERROR)
                        context.getActivity()?.runOnUiThread {
                            context.getActivity()?.finish()
                        }
                    }
                    holder.bgRemover?.seekTo(0) {
                    }
                }
            }
            // Pausing the screen stops the decoder, which is why resume checks isPrepared and
            // reloads.
            Lifecycle.Event.ON_PAUSE -> {
                holder.bgRemover?.stopDecoder()
            }
            else -> {}
        }
    }

    // With a Unit key, onDispose runs once, when this composable leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            holder.bgRemover?.stopDecoder()
        }
    }

}

/**
 * Returns a map holding "duration" as a Long in milliseconds and "rotate" as an Int in degrees,
 * and absent or unparseable values become 0. Any exception finishes the activity, shows the error
 * text and returns null. The retriever is released in every case.
 */
fun getVideoMetadata(videoPath: String, context: Context): Map<String, Any>? {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(videoPath)
        val duration = retriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_DURATION
        )?.toLongOrNull() ?: 0L
        val rotate = retriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
        )?.toIntOrNull() ?: 0
        mapOf(
            "duration" to duration,
            "rotate" to rotate,
        )
    } catch (e: Exception) {
        context.getActivity()?.finish()
        showToast(StringResources.not_sur_video, context, ToastType.ERROR)
        null
    } finally {
        retriever.release()
    }
}

/**
 * Syncs the seek bar and time labels to the play surface's progressFraction. For example, a
 * seek bar max of 1000 with progressFraction 0.25 sets progress to 250.
 */
fun updatePreviewTime(binding: LayoutViewVenplayLayoutBinding) {
    // 填充 previewTimeSeek
    val progressFraction =  binding.playView.getProgress()
    binding.previewTimeSeek.progress = (binding.previewTimeSeek.max * progressFraction).toInt()
    // The duration is scaled down by 1,000,000. The start label shows the elapsed share of it and
    // the end label shows the full value, e.g. 30,000,000 with progressFraction 0.5 gives 15 and 30.
    val totalTime  = (binding.playView.getDuration() / 1000000 * progressFraction).toLong()
    val leftTime = (binding.playView.getDuration() / 1000000).toLong()
    binding.previewTimeStart.text = FilterFileUtils.instance.formatDuration(totalTime)
    binding.previewTimeEnd.text = FilterFileUtils.instance.formatDuration(leftTime)
}
