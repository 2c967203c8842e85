/*
 * Asks the Facebook SDK once for the deferred app link of this install and passes it on; null when
 * there is none.
 */
package unnamed

import android.content.Context
import com.facebook.applinks.AppLinkData

object FacebookAppLink {

    fun fetchDeferred(context: Context, callback: (AppLinkData?) -> Unit) {
        AppLinkData.fetchDeferredAppLinkData(context) { callback(it) }
    }
}
