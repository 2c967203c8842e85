/*
 * Shows a loading overlay for a task. It first posts the task's thumbnail URL and a start state to
 * the optional view model. It then finds the hosting activity's fragment manager and places a
 * loading fragment into R.id.loadingContainer. Which fragment is used depends on the task's
 * mediaType and the page type, and the result is null when no activity can be found.
 */
package unnamed

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.common.composeDialog.LoadingPeFragment
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.network.upload.UploadStepUtils

suspend fun showLoadingTask(viewModel: LoadingDialogViewModel?, task: TaskModel, context: Context, pageType: PageType): Unit? {

	// The thumbnail is posted, so it is applied later, while the status on the next line is set
	// directly.
	viewModel?.thumbnailData()?.postValue(task.thumbnailUrl)
	viewModel?.statusData()?.value = LoadingDialogViewModel.Companion.State.VE_Start

	return ContextUtils.findActivity(context)?.supportFragmentManager?.let {
		// A mediaType of 2 on the Nanobanana page, or any other mediaType, uses the launcher with
		// duration and dismiss callback; mediaType 2 on other pages gets LoadingPeFragment without
		// either.
		if (task.mediaType == 2) {
			if (pageType == PageType.Nanobanana) {
				LoadingFragment.LAUNCHER.show(
					fragmentManager = it,
					containerId = R.id.loadingContainer,
					function = VideoModelCatalog.parseModelType(task.taskName, task.templateId),
					source = "task_list",
					duration = task.videoDuration.toLong(),
					callback = { onDismiss -> onLoadingDismissed(viewModel, onDismiss) }
				)
			} else {
				LoadingPeFragment.show(
					fragmentManager = it,
					parentId = R.id.loadingContainer,
					func = VideoModelCatalog.parseModelType(task.taskName, task.templateId),
				)
			}

		} else {
			LoadingFragment.LAUNCHER.show(
				fragmentManager = it,
				containerId = R.id.loadingContainer,
				function = VideoModelCatalog.parseModelType(task.taskName, task.templateId),
				source = "task_list",
				duration = task.videoDuration.toLong(),
				callback = { onDismiss -> onLoadingHidden(viewModel, onDismiss) }
			)
		}
	}
}

/**
 * On dismissal, any upload in flight is cancelled before the view model is told to dismiss.
 */
private fun onLoadingDismissed(viewModel: LoadingDialogViewModel?, onDismiss: Boolean) {
	UploadStepUtils.cancelUpload()
	viewModel?.dismissData()?.postValue(true)
}

private fun onLoadingHidden(viewModel: LoadingDialogViewModel?, onDismiss: Boolean) {
	UploadStepUtils.cancelUpload()
	viewModel?.dismissData()?.postValue(true)
}
