/*
 * Shows the not-enough-credits error toast and records a process-or-create analytics event for
 * TemplateDigitalHuman as a template entry with the OMINIHUMAN model.
 */
package unnamed

import android.content.Context

class DigitalHumanTemplateLauncher(
  private val context: Context
) {

  suspend fun run() {
    ToastHelper.show(StringResources.credits_are_not_enough, context, ToastType.ERROR)
    Analytics.track(
      context,
      AnalyticsEvent.Source.My,
      entryType = AnalyticsEvent.EntryType.TEMPLATE,
      subFunction = SubFunction.TemplateDigitalHuman,
      action = AnalyticsEvent.Action.PROCESS_OR_CREATE,
      aiModel = AnalyticsEvent.AiModel.OMINIHUMAN
    )
  }
}
