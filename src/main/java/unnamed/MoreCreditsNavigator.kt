/*
 * The "more credits" button of the points history: logs the tap and opens the pay page for it
 * through Analytics.track.
 */
package unnamed

import android.content.Context

object MoreCreditsNavigator {
    fun open(context: Context) {
        Analytics.track(context, AnalyticsEvent.Category.Points_Details, action = AnalyticsEvent.Action.POINTS_DETAILS_PAGE_MORE_BTN)
    }
}
