/*
 * Shows the not-enough-credits error toast and records a process-or-create analytics event for
 * OldPhotoRestore as a function entry with the FLUX_KONTEXT_PRO model.
 */
package unnamed

import android.content.Context

class OldPhotoRestoreLauncher(
  private val context: Context
) {

  suspend fun run() {
    ToastHelper.show(StringResources.credits_are_not_enough, context, ToastType.ERROR)
    Analytics.track(
      context,
      AnalyticsEvent.Source.My,
      entryType = AnalyticsEvent.EntryType.FUNCTION,
      subFunction = SubFunction.OldPhotoRestore,
      action = AnalyticsEvent.Action.PROCESS_OR_CREATE,
      aiModel = AnalyticsEvent.AiModel.FLUX_KONTEXT_PRO
    )
  }
}
