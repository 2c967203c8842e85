/*
 * Switches the loading dialog to the Video_Cutting stage, shows LoadingFragment for watermark
 * removal in the activity's loading container, and pauses playback. The fragment's callback
 * cancels any pending upload.
 */
package com.obvinix.ven.ui.removewatermark.pages

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.network.upload.UploadStepUtils
import unnamed.AiHumanTypes
import unnamed.IdRes
import unnamed.VideoPlayerHolder
import unnamed.findActivity

class VideoCuttingLoadingEffect(
    private val model: LoadingDialogViewModel?,
    private val context: Context,
    private val playerHolder: VideoPlayerHolder
) {
    /**
     * Call this on the main thread, because it sets stateData.value and shows a fragment;
     * ExportFrameCoroutine calls it inside withContext(Main).
     */
    fun run() {
        // Video Cutting
        model?.stateData?.value = LoadingDialogViewModel.Companion.State.Video_Cutting


        val activity = context.findActivity()

        val fragmentManager = activity?.supportFragmentManager

        // If the context has no hosting activity, no fragment is shown, but the stage change and
        // the pause still happen.
        if (fragmentManager != null) {
            LoadingFragment.LAUNCHER.show(
                fragmentManager = fragmentManager,
                containerId = IdRes.loadingContainer,
                function = AiHumanTypes.AiToolOption.AI_Water_Remove,
            ) { runUploadStep(it) }
        }

        // 暂停视频播放
        playerHolder.player?.pause()
    }

    /**
     * Whatever flag the fragment passes, this cancels the current upload through UploadStepUtils.
     */
    private fun runUploadStep(runAndDismiss: Boolean) {
        UploadStepUtils.cancelUpload()
    }
}
