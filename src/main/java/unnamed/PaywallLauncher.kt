/*
 * Opens the pay page from the watermark-removal gate; it is the feature-gate pay entry
 * (Analytics.track) with the removal feature that led there.
 */
package unnamed

import android.content.Context
import unnamed.AnalyticsEvent.Key

object PaywallLauncher {
    fun open(
        context: Context, page: Key?, reason: Key? = null, entrance: Key? = null, source: SubFunction? = null,
        action: Key? = null,
    ) = Analytics.openPayGate(context, listOf(page, reason, entrance, action), source)
}
