package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState

/**
 * Returns the video path held in the state to the hosting activity's caller with the VIDEO
 * ordinal, then finishes. No check is made on the path or the file.
 */
suspend fun returnVideoPathResult(
    path: MutableState<String>,
    context: Context
) {
    val resultIntent = Intent().apply {
        putExtra("path", path.value)
        putExtra("mediaType", MediaSourceType.VIDEO.ordinal)
    }
    // Without an activity found from the context, nothing is set or finished.
    ContextUtils.getActivity(context)?.setResult(Activity.RESULT_OK, resultIntent)
    ContextUtils.getActivity(context)?.finish()
}
