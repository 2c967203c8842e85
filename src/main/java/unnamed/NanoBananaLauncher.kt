/*
 * Shows the not-enough-credits error toast and records a process-or-create analytics event for
 * Nanobanana as a template entry with the NANO_BANANA model.
 */
package unnamed

import android.content.Context

class NanoBananaLauncher(
  private val context: Context
) {

  suspend fun run() {
    ToastHelper.show(StringResources.credits_are_not_enough, context, ToastType.ERROR)
    Analytics.track(
      context,
      AnalyticsEvent.Source.My,
      entryType = AnalyticsEvent.EntryType.TEMPLATE,
      subFunction = SubFunction.Nanobanana,
      action = AnalyticsEvent.Action.PROCESS_OR_CREATE,
      aiModel = AnalyticsEvent.AiModel.NANO_BANANA
    )
  }
}
