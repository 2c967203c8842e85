/*
 * Runs a demo of the custom AI-human flow: it shows the demo loading fragment, waits three
 * seconds, makes sure the bundled demo video exists on disk and opens the result screen on it. No
 * task is submitted.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import com.obvinix.ven.R
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingPeFragment
import com.obvinix.ven.ui.result.ResutActivity
import kotlinx.coroutines.delay
import unnamed.AiHumanTypes
import unnamed.ContextUtils
import unnamed.DigitalHumanState
import unnamed.FileUtils
import unnamed.RawResourceUtils
import unnamed.StoragePaths
import java.io.File

class DemoVideoContinuation(
    private val loadingDialogViewModel: LoadingDialogViewModel?,
    private val state: DigitalHumanState,
    private val context: Context
) {
    suspend operator fun invoke() {
        loadingDialogViewModel?.progressLiveData?.postValue(state.photoPath.value)
        // The status is set at once while the progress text is only posted, so the status change
        // lands first; assigning value directly must happen on the main thread.
        loadingDialogViewModel?.statusLiveData?.value = LoadingDialogViewModel.Companion.State.VE_Start
        ContextUtils.getActivity(context)?.supportFragmentManager?.let {
            LoadingPeFragment.show(it, R.id.loadingContainer, AiHumanTypes.AiToolOption.Ai_Human_Custom)
        }
        delay(3000L)
        val path = "${StoragePaths.baseDir()}/cache_video/Aihuman/custom_video_demo.mp4"
        FileUtils.mkdirs(File(path).parentFile)
        // The raw resource is copied only when the file is missing or empty, so later runs reuse
        // the first copy.
        if (!FileUtils.exists(path) || FileUtils.length(path) <= 0) {
            RawResourceUtils.copyRawToFile(context, R.raw.custom_human_demo_video, path)
        }
        ContextUtils.getActivity(context)?.supportFragmentManager?.let {
            LoadingPeFragment.dismissSafely(it)
        }
        ResutActivity.Launcher.launch(
            context,
            "",
            path,
            AiHumanTypes.AiToolOption.Ai_Human_Custom,
            hasBottomView = false,
            hQA = true,
            false
        )
    }
}
