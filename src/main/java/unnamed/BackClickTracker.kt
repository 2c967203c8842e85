/*
 * Logs a Back_Click event with Label1 set to the enhance type name of the holder's modelType.
 */
package unnamed

import android.content.Context
import android.os.Bundle

object BackClickTracker {
    fun track(context: Context, playerHolder: PlayerHolder) {
        val bundle = Bundle()
        bundle.putString("Label1", EventTracker.getEnhanceTypeName(playerHolder.modelType))
        EventTracker.logEventWithBundle(context, "Back_Click", bundle)
    }
}
