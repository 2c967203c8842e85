/*
 * Moves the loading model to its video-cutting stage, shows the loading fragment for the
 * watermark-removal tool in the loading container, and pauses playback.
 */
package com.obvinix.ven.ui.removewatermark.pages

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.network.upload.UploadStepUtils
import unnamed.AiHumanTypes
import unnamed.IdRes
import unnamed.VideoSource
import unnamed.findActivity

internal fun showLoadingAndPause(
    model: LoadingDialogViewModel?,
    context: Context,
    video: VideoSource,
) {
    model?.status?.value = LoadingDialogViewModel.Companion.State.Video_Cutting
    // If no activity with a fragment manager is found, no dialog appears, but the stage is still
    // set and the player still paused.
    context.findActivity()?.supportFragmentManager?.let { fragmentManager ->
        LoadingFragment.LAUNCHER.show(
            fragmentManager,
            IdRes.loadingContainer,
            AiHumanTypes.AiToolOption.AI_Water_Remove,
        ) {
            // The callback handed to the dialog calls cancelUpload.
            UploadStepUtils.cancelUpload()
        }
    }
    video.player?.pause()
}
