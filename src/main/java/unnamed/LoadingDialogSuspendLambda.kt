/*
 * Starts the image-to-video loading flow. It sets the view model's step to Video_Cutting, shows
 * the loading fragment in R.id.loadingContainer when the context resolves to an activity, then
 * after 100 ms posts the current request data to the view model's pendingRequest.
 */
package unnamed

import android.content.Context
import com.obvinix.ven.R
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.network.upload.UploadStepUtils
import kotlinx.coroutines.delay

suspend fun loadingDialogSuspendLambda(
    loadingDialogViewModel: LoadingDialogViewModel?,
    context: Context,
    state: GenerateVideoState,
): Unit? {
    loadingDialogViewModel?.loadingStep?.value = LoadingDialogViewModel.Companion.State.Video_Cutting
    // If no activity or fragment manager is found, no fragment is shown, but the request is still
    // posted below.
    context.findActivity()?.supportFragmentManager?.let {
        val LAUNCHER = LoadingFragment.LAUNCHER
        LAUNCHER.showWithTemplate(
            fragmentManager = it,
            containerId = R.id.loadingContainer,
            function = ToolConfig.AiModelTypes.AI_ImageToVideo,
            source = "fun",
            duration = 0L,
            template = state.modelType.value,
            templateMode = false,
            callback = { progress -> UploadStepUtils.cancelUpload() }
        )
    }
    delay(100)
    // Returns null when loadingDialogViewModel is null, and Unit otherwise.
    return loadingDialogViewModel?.taskImage?.postValue(state.coverFrame.value)
}
