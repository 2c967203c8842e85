/*
 * Puts the loading dialog into its start status, shows LoadingFragment with the Ai_Human_Temple
 * option and the state's duration, and posts the photo path as the progress text.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import com.obvinix.ven.R
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.network.upload.UploadStepUtils
import unnamed.AiHumanTypes
import unnamed.ContextUtils
import unnamed.DigitalHumanState

class ShowLoadingContinuation(
    private val loadingDialogViewModel: LoadingDialogViewModel?,
    private val context: Context,
    private val state: DigitalHumanState
) {
    suspend operator fun invoke(): Unit? {
        loadingDialogViewModel?.statusLiveData?.value = LoadingDialogViewModel.Companion.State.VE_Start
        ContextUtils.getActivity(context)?.supportFragmentManager?.let {
            LoadingFragment.LAUNCHER.show(
                it, R.id.loadingContainer, AiHumanTypes.AiToolOption.Ai_Human_Temple, "fun",
                state.durationMicros.longValue, { b ->
                    if (b) {
                        // Runs when the fragment's callback passes true, and cancels the upload in
                        // progress; false does nothing.
                        UploadStepUtils.cancelUpload()
                    }
                })

        }
        // Returns null when the view model or its progress LiveData is absent, and Unit otherwise.
        return loadingDialogViewModel?.progressLiveData?.postValue(state.photoPath.value)
    }
}
