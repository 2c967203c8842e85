/*
 * Opens a link (terms, privacy, join group) in the app's web page, WebActivity, with its title.
 */
package unnamed

import android.content.Context
import com.obvinix.ven.ui.web.WebActivity

object OpenLinkHelper {
    fun openUrl(context: Context, url: String, title: String) {
        WebActivity.start(context, url, title)
    }
}
