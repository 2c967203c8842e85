/*
 * The intent an activity was started with, for the lazy extra readers of its screen.
 */
package unnamed

import android.app.Activity
import android.content.Intent

object ActivityIntentResolver {
    @JvmStatic
    fun resolve(activity: Activity): Intent = activity.intent
}
