/*
 * One event of the app's own analytics: its category, its action and its values. toParams turns a
 * Bundle of event values into the value map.
 */
package unnamed

import android.os.Bundle

open class DataPoint(
    val category: String,
    val action: String,
    val params: Map<String, Any?>
) {
    companion object {
        @JvmStatic
        fun toParams(bundle: Bundle): Map<String, Any?> =
            bundle.keySet().associateWith { @Suppress("DEPRECATION") bundle.get(it) }
    }
}

/** The same event under the name SubscribeTracker gives it. */
class DataEvent(category: String, action: String, params: Map<String, Any?>) : DataPoint(category, action, params) {
    companion object {
        @JvmStatic
        fun toParams(bundle: Bundle): Map<String, Any?> = DataPoint.toParams(bundle)
    }
}
