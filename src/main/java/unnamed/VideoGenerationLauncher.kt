/*
 * Shows the not-enough-credits toast and records a video process-or-create event as a function
 * entry. Its sub-function comes from the model type that VideoModelCatalog parses from the task
 * name and template id.
 */
package unnamed

import android.content.Context
import com.obvinix.ven.model.TaskModel

class VideoGenerationLauncher(
  private val context: Context,
  private val task: TaskModel
) {

  suspend fun run() {
    ToastHelper.show(StringResources.credits_are_not_enough, context, ToastType.ERROR)
    val videoModelType = VideoModelCatalog.parseModelType(task.taskName, task.templateId)
    Analytics.track(
      context,
      AnalyticsEvent.Source.My,
      entryType = AnalyticsEvent.EntryType.FUNCTION,
      subFunction = toSubFunction(videoModelType),
      mediaType = AnalyticsEvent.MediaType.VIDEO,
      action = AnalyticsEvent.Action.PROCESS_OR_CREATE
    )
  }
}
