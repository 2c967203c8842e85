/*
 * Per-activity helper of BaseActivityVBind: attach ties it to its activity, which it holds weakly
 * so that a helper kept past onDestroy does not keep the activity alive.
 */
package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

class ActivityHelper {

    private var activityRef: WeakReference<Activity>? = null

    val activity: Activity?
        get() = activityRef?.get()

    fun attach(activity: Activity) {
        activityRef = WeakReference(activity)
    }
}
