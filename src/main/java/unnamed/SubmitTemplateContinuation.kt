/*
 * Shows the loading stage on the main thread, then submits a template task to the view model.
 * Because withContext returns only after the loading UI has been set up, submission always follows
 * it, and it then continues on the caller's dispatcher.
 */
package unnamed

import android.content.Context

import androidx.compose.runtime.MutableIntState

import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import com.obvinix.ven.ui.aihuman.viewmodels.submitTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SubmitTemplateContinuation(
    repository: CategoryRepository,
    model: LoadingDialogViewModel?,
    context: Context,
    viewModel: AiHumanViewModel?,
    fileIsVideo: Boolean,
    selectedTemplateParamIndex: MutableIntState
) {
    withContext(Dispatchers.Main) {
        ShowLoadingContinuation(model, context, repository)
    }
    // Submission happens only when the category has an original file CDN URL and both model and
    // viewModel are non-null; otherwise nothing is submitted. A null prompt is sent as an empty
    // string.
    repository.categoryState().value?.publicProperties?.originalFileId?.data?.cdnUrl?.let { oriUrl ->
        if (model != null && viewModel != null)
            viewModel.submitTask(
                activity = context,
                filePath = repository.pathState().value,
                oriUrl = oriUrl,
                sgNumberParamList = repository.prompt() ?: "",
                model = model,
                fileIsVideo = fileIsVideo,
                totalFileTime = (repository.configState().value as AiHumanConfigModel).time
                    ?: 0L,
                isTemplate = true,
                templateId = selectedTemplateParamIndex.intValue
            )
    }
}
