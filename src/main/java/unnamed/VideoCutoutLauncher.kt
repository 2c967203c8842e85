/*
 * Shows the free-times-not-enough error toast and records a process-or-create analytics event for
 * VideoCutout as a function entry, with no AI model given.
 */
package unnamed

import android.content.Context

class VideoCutoutLauncher(
  private val context: Context
) {

  suspend fun run() {
    ToastHelper.show(StringResources.free_times_not_enough_tips, context, ToastType.ERROR)
    Analytics.track(
      context,
      AnalyticsEvent.Source.My,
      entryType = AnalyticsEvent.EntryType.FUNCTION,
      subFunction = SubFunction.VideoCutout,
      action = AnalyticsEvent.Action.PROCESS_OR_CREATE,
    )
  }
}
