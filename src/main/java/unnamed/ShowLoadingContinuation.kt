/*
 * Starts the upload-loading stage by marking the dialog model as started, logging two analytics
 * events from the repository's current path and category, and showing the loading fragment, then
 * posts the path as the model's load result. It writes LiveData through .value, so it must run on
 * the main thread, which is why its caller invokes it inside withContext(Dispatchers.Main).
 */
package unnamed

import android.content.Context
import android.os.Bundle

import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.network.upload.UploadStepUtils

suspend fun ShowLoadingContinuation(
    model: LoadingDialogViewModel?,
    context: Context,
    repository: CategoryRepository
) {
    model?.statusLiveData()?.value = LoadingDialogViewModel.Companion.State.VE_Start
    EventTracker.logEventWithBundle(context, "Template_Upload_Picture", Bundle().apply {
        putString("Label1", FileUtils.getFileName(repository.pathState().value))
        putString(
            "Label2",
            EventTracker.getFileSizeRange(FileUtils.getFileSize(repository.pathState().value) / 1024 / 1024)
        )
    })
    EventTracker.logEventWithBundle(context, "Template_finish", Bundle().apply {
        putString(
            "Label1",
            repository.categoryState().value?.independentProperties?.materialLang?.data?.lang?.en?.content
                ?: ""
        )
    })
    ContextUtils.getActivity(context)?.supportFragmentManager?.let {
        // The cast requires configState to hold an AiHumanConfigModel, and a missing time becomes
        // a zero timeout.
        LoadingFragment.LAUNCHER.show(
            fragmentManager = it,
            containerId = IdRes.loadingContainer,
            function = AiHumanTypes.AiToolOption.Ai_Human_Temple,
            duration = (repository.configState().value as AiHumanConfigModel).time ?: 0L,
            callback = {
                if (it as Boolean) {
                    // Here it is the callback argument, not the fragment manager, and only a true
                    // value cancels the upload.
                    UploadStepUtils.cancelUpload()
                }
            })
    }
    model?.loadResultLiveData()?.postValue(repository.pathState().value)
}
