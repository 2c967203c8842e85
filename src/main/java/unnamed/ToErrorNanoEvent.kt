/*
 * Logs a failed Nano Banana step as the view model logs a failed job: a Process_Result event
 * with Label2 "Failed_<progress>", plus any labels in dataMap.
 */
package unnamed

import android.os.Bundle

fun toErrorNanoEvent(dataMap: Map<String, String?>?, progress: Int) {
    EventTracker.logEventWithBundle(AppContextHolder.context, "Process_Result", Bundle().apply {
        putString("Label1", EventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.Nano_Banana))
        putString("Label2", "Failed_$progress")
        dataMap?.forEach { (key, value) -> putString(key, value) }
    })
}
