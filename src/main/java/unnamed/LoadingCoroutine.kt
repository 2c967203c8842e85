/*
 * Puts the loading dialog into its first step and shows the loading fragment in the host activity.
 * After a 100 ms pause, it posts the selected template's title as the loading title.
 */
package unnamed

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.network.upload.UploadStepUtils
import kotlinx.coroutines.delay

suspend fun loadingCoroutine(
    model: LoadingDialogViewModel?,
    context: Context,
    categoryStore: CategoryStore
) {
    model?.loadingStep()?.setValue(LoadingDialogViewModel.Companion.State.Video_Cutting)
    // If the context does not resolve to an activity, no fragment is shown, but the step and title
    // are still set.
    ContextUtils.findActivity(context)?.supportFragmentManager?.let {
        // Cancelling from the fragment cancels the current upload through UploadStepUtils.
        LoadingFragment.LAUNCHER.show(
            fragmentManager = it,
            containerId = ViewIds.loadingContainer,
            function = AiModelConfig.AiModelTypes.Nano_Banana,
            source = "fun",
            duration = 0L,
            callback = { _ ->
                UploadStepUtils.cancelUpload()
            }
        )
    }
    delay(100)
    model?.loadingTitle()?.postValue(categoryStore.firstImageState.value)
}
