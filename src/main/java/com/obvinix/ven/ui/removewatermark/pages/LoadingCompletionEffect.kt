/*
 * Sets the loading dialog title to the source URI and its stage to VE_Start, then shows
 * LoadingFragment for watermark removal whose callback cancels the upload. Unlike the cutting
 * effect, it leaves playback running.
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

class LoadingCompletionEffect(
    private val model: LoadingDialogViewModel?,
    private val playerHolder: VideoPlayerHolder,
    private val context: Context
) {
    /**
     * Call this on the main thread, because stateData.value is set directly and a fragment is
     * shown.
     */
    fun run() {
        model?.titleData?.postValue(playerHolder.sourceUri)
        // 确保在UI线程更新状态
        model?.stateData?.value = LoadingDialogViewModel.Companion.State.VE_Start


        val activity = context.findActivity()

        val fragmentManager = activity?.supportFragmentManager

        // Without a hosting activity, only the title and stage updates take effect.
        if (fragmentManager != null) {
            LoadingFragment.LAUNCHER.show(
                fragmentManager = fragmentManager,
                containerId = IdRes.loadingContainer,
                function = AiHumanTypes.AiToolOption.AI_Water_Remove,
            ) { runUploadStepAndDismiss(it) }
        }
    }

    /**
     * Whatever flag the fragment passes, this cancels the current upload.
     */
    private fun runUploadStepAndDismiss(cancelButtonVisible: Boolean) {
        UploadStepUtils.cancelUpload()
    }
}
