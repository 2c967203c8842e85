/*
 * Where the lazy extra readers of the activities (the *Extra / *ExtraReader delegates) take their launch intent from:
 * the activity's current intent, read when the delegate is first used, not when it is built.
 */
package unnamed

import android.app.Activity
import android.content.Intent

object ActivityIntentSource {
    @JvmStatic
    fun intentOf(activity: Activity): Intent = activity.intent

    @JvmStatic
    fun getIntent(activity: Activity): Intent = activity.intent
}
