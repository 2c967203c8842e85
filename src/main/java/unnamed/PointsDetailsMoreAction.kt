/*
 * Action for the points-details More button that only records an analytics event, with no
 * navigation or state change.
 */
package unnamed

import android.content.Context

private class PointsDetailsMoreAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        Analytics.track(context, AnalyticsEvent.Category.Points_Details, action = AnalyticsEvent.Action.POINTS_DETAILS_PAGE_MORE_BTN)
    }
}
