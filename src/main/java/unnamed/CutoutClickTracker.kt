/*
 * Logs a Cutout_Click event whose Label1 is the enhance type name mapped from the holder's
 * modelType.
 */
package unnamed

import android.content.Context
import android.os.Bundle

object CutoutClickTracker {
    fun track(context: Context, playerHolder: PlayerHolder) {
        val bundle = Bundle()
        bundle.putString("Label1", EventTracker.getEnhanceTypeName(playerHolder.modelType))
        EventTracker.logEventWithBundle(context, "Cutout_Click", bundle)
    }
}
