/*
 * The intent an activity was started with, under the two names its Java extra loaders call.
 */
package unnamed

import android.app.Activity
import android.content.Intent

object ActivityIntentSource {
    @JvmStatic
    fun getIntent(activity: Activity): Intent = activity.intent

    @JvmStatic
    fun intentOf(activity: Activity): Intent = activity.intent
}
