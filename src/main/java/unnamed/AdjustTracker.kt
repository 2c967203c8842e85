/*
 * Configures the Adjust SDK, passes its deep link and attribution results to caller-supplied
 * callbacks, and sends app events to Adjust. initAdjust builds the config and registers every
 * listener on it before calling initSdk, so the listeners are in place when the SDK starts. The
 * deferred deeplink and attribution listeners both feed the same saveLinkValue callback; the other
 * listeners only write debug logs. logEvent maps an app event name to an Adjust event token and
 * tracks it on a background coroutine.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustEventFailure
import com.adjust.sdk.AdjustEventSuccess
import com.adjust.sdk.AdjustLinkResolution
import com.adjust.sdk.AdjustSessionFailure
import com.adjust.sdk.AdjustSessionSuccess
import com.adjust.sdk.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdjustTracker {

    /**
     * startTime is treated as a millisecond timestamp, because the deferred deeplink handler
     * subtracts it from the current time. logElapsedTime receives that elapsed time,
     * setAttributionStatus an attribution status code and saveCampaign the campaign name.
     */
    fun initAdjust(
        context: Context,
        startTime: Long,
        logElapsedTime: (Long) -> Unit,
        setAttributionStatus: (Int) -> Unit,
        saveLinkValue: (String) -> Unit,
        saveCampaign: (String) -> Unit
    ) {
        val appToken = "YOUR_ADJUST_APP_TOKEN"
        val environment = "production"
        val config = AdjustConfig(context, appToken, environment).apply {
            setLogLevel(LogLevel.VERBOSE)
            setOnDeferredDeeplinkResponseListener { uri -> onDeferredDeeplink(saveLinkValue, startTime, logElapsedTime, uri) }
            val callback = AdjustLinkResolution.AdjustLinkResolutionCallback { uri -> onDeeplinkResolved(uri) }
            setOnSessionTrackingSucceededListener { sessionSuccess -> onSessionSucceeded(sessionSuccess) }
            setOnEventTrackingSucceededListener { eventSuccess -> onEventSuccess(eventSuccess) }
            setOnSessionTrackingFailedListener { sessionFailure -> onSessionFailed(sessionFailure) }
            setOnEventTrackingFailedListener { eventFailure -> onEventFailed(eventFailure) }
            setOnAttributionChangedListener { attribution -> onAttributionChanged(saveLinkValue, setAttributionStatus, saveCampaign, attribution) }
        }
        Adjust.isEnabled(context) {
            onSdkInitialized(it)
        }
        Adjust.getLastDeeplink(context) {
            onLastDeeplink(it)
        }
        Adjust.initSdk(config)
    }

    /**
     * Facebook events are ignored here. Other names are tracked only when
     * PermissionType.getEventValues() has an entry for them, and that entry's value is used as the
     * Adjust event token. A new scope on Dispatchers.Default is launched for each call, so the
     * caller returns at once.
     */
    fun logEvent(context: Context?, event: String, isFacebookEvent: Boolean) {
        if (!isFacebookEvent) {
            CoroutineScope(Dispatchers.Default).launch {
                if(PermissionType.getEventValues().contains(key = event)){
                    PermissionType.getEventValues().get(key = event)?.let { trackEvent(it) } // push to adjust
                    // The device log is written only when a context was given. A null context
                    // still lets the event reach Adjust.
                    context?.let { AppLogger.writeEventLog(it, event, "adjust--------")}
                }
            }
        }

    }

    /**
     * Saves the adj_label query parameter only for links whose authority is "deeplink", and passes
     * an empty string when that parameter is absent. Every link then reports the current time
     * minus startTime; for example, startTime 1000 read at time 4000 gives 3000.
     */
    private fun onDeferredDeeplink(
        saveLinkValue: (String) -> Unit,
        startTime: Long,
        logElapsedTime: (Long) -> Unit,
        uri: Uri
    ): Boolean {
        uri.authority.let {
            when (it) {
                "deeplink" -> {
                    val code = uri.getQueryParameter("adj_label")
                    saveLinkValue.invoke(code ?: "")

                }
            }
        }
        // Calculate the time difference
        val timeDiff = System.currentTimeMillis()-startTime
        Analytics.d("Adjust deeplink $uri")
        Analytics.d("Adjust deeplink time "+timeDiff)

        // Pass the time difference to the listener
        logElapsedTime.invoke(timeDiff)
        return true
    }

    private fun onDeeplinkResolved(uri: Uri?) {
        // Process resolved deep link
        Analytics.d("Adjust deeplink $uri")
    }

    private fun onSessionSucceeded(sessionSuccess: AdjustSessionSuccess) {
        // Process session tracking success
        Analytics.d("Adjust init successfully ${sessionSuccess.jsonResponse}")

    }

    private fun onSdkInitialized(initSdk: Boolean) {
        Analytics.d("Adjust initSdk:$initSdk")

    }

    private fun onLastDeeplink(uri: Uri?) {
        Analytics.d("Adjust getLastDeeplink:$uri")

    }

    private fun onEventSuccess(eventSuccess: AdjustEventSuccess) {
        // Process event tracking success
        Analytics.d("Event success: ${eventSuccess.message}")

    }

    private fun onSessionFailed(sessionFailure: AdjustSessionFailure) {
        // Process session tracking failure
        Analytics.d("Event failure: ${sessionFailure.message}")

    }

    private fun onEventFailed(eventFailure: AdjustEventFailure) {
        // Process event tracking failure
        Analytics.d("Event failure: ${eventFailure.message}")

    }

    /**
     * A non-empty clickLabel goes to saveLinkValue. setAttributionStatus gets 2 only when both
     * network and campaign are present, and 1 otherwise; for example, a network with a null
     * campaign gives 1. saveCampaign receives the campaign, or an empty string when it is null.
     */
    private fun onAttributionChanged(
        saveLinkValue: (String) -> Unit,
        setAttributionStatus: (Int) -> Unit,
        saveCampaign: (String) -> Unit,
        attribution: AdjustAttribution
    ) {
        // Process attribution change
        if(!attribution.clickLabel.isNullOrEmpty()){
            saveLinkValue.invoke(attribution.clickLabel)
        }
        when {
            attribution.network != null && attribution.campaign != null -> {
                // Use attribution data
                setAttributionStatus.invoke(2)
            }
            else -> {
                setAttributionStatus.invoke(1)
                // Handle null data case
            }
        }
        if (attribution.campaign == null){
            saveCampaign.invoke("")
        }else{
            saveCampaign.invoke(attribution.campaign)
        }
    }

    /**
     * Each call builds a new AdjustEvent from the token, with no extra parameters.
     */
    private fun trackEvent(token: String) {
        Adjust.trackEvent(AdjustEvent(token))
    }
}
