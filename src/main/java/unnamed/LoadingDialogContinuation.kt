/*
 * Opens the loading overlay for a text-to-video task before submission. It sets the dialog's
 * stage, attaches the loading fragment to the hosting activity, and after a short pause posts a
 * task image URI for the dialog to show.
 */
package unnamed

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.network.upload.UploadStepUtils
import kotlinx.coroutines.delay

internal suspend fun startUpload(
    loadingDialogViewModel: LoadingDialogViewModel?,
    context: Context,
    state: GenerateVideoState
) {
    loadingDialogViewModel?.videoCuttingStatus?.value = LoadingDialogViewModel.Companion.State.Video_Cutting
    // If the context does not resolve to an activity, no fragment is shown, but the stage and
    // image are still set.
    ContextUtils.findActivity(context)?.let {
        LoadingFragment.LAUNCHER.showWithTemplate(
            it.supportFragmentManager,
            ViewIds.loadingContainer,
            AiModelTypes.AI_TextToVideo,
            "fun",
            0L,
            state.modelType.value,
            false
        ) {
            // The fragment's callback cancels any upload in progress and ignores its boolean
            // argument.
            hasStartThread ->
            UploadStepUtils.cancelUpload()
        }
    }
    delay(100)
    // This URI uses the android.resource scheme to point at a drawable in the app's own package.
    val imageUrl =
        "android.resource://${context.packageName}/${DrawableResources.text_to_video_task_img}"
    // 构建完整的路径
    loadingDialogViewModel?.taskImage?.postValue(imageUrl)
}
