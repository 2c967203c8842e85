/*
 * The app's own analytics under the name its callers use: init and report hand on to
 * DataEventManager, which sends each event with the common fields and keeps unsent ones for later.
 * EventCommonParam holds the fields every event carries about the app.
 */
package com.obvinix.dataevent

import android.content.Context
import androidx.annotation.Keep
import unnamed.DataPoint

class DataEventUtils {

    @Keep
    data class EventCommonParam(
        val app_name: String,
        val product_id: Int,
        val platform: String,
        val app_version: String,
        val is_debug: Boolean
    )

    companion object {
        fun init(context: Context, param: EventCommonParam) = DataEventManager.init(context, param)

        fun report(context: Context, event: DataPoint) = DataEventManager.sendEvent(context, event)
    }
}
