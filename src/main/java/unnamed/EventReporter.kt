/*
 * Sends the events that EventTracker logs to the app's own analytics (DataEventUtils): each event
 * becomes a DataPoint named by the event, carrying its values, the subscription status, the user
 * type and, once known, the install referrer and the account's id.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.obvinix.dataevent.DataEventUtils

object EventReporter {

    fun setReferrer(context: Context, referrer: InstallReferrerInfo?) {
        AttributionInfo.setReferrer(referrer?.getUrl())
    }

    fun logBundleEvent(context: Context, event: String, bundle: Bundle, subscription: String, user: String) {
        report(context, event, DataPoint.toParams(bundle), subscription, user)
    }

    fun logValueEvent(context: Context?, event: String, value: String, subscription: String, user: String) {
        report(context ?: AppContextHolder.context, event, mapOf("value" to value), subscription, user)
    }

    private fun report(context: Context, event: String, values: Map<String, Any?>, subscription: String, user: String) {
        val params = values.toMutableMap()
        params["subscription_status"] = subscription
        params["user_type"] = user
        AttributionInfo.getReferrer()?.let { params["install_referrer"] = it }
        AttributionInfo.getUserId()?.let { params["user_id"] = it }
        DataEventUtils.report(context, DataPoint(event, event, params))
    }

    /* The tracker's event forms under the names some screens call here. */
    fun logEvent(context: Context, event: String, bundle: Bundle) = EventTracker.logEventWithBundle(context, event, bundle)

    fun reportBundleEvent(context: Context, event: String, bundle: Bundle) = EventTracker.logEventWithBundle(context, event, bundle)

    fun reportEvent(context: Context?, event: String, value: String) = EventTracker.logEvent(context, event, value)
}
