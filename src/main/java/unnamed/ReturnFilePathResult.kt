package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.File

/**
 * Returns a file's absolute path as the result and finishes the activity. Unlike the other result
 * helpers, it adds no mediaType extra.
 */
suspend fun returnFilePathResult(
    file: File,
    context: Context
) {
    val intent = Intent().apply {
        putExtra("path", file.absolutePath)
    }
    // Without an activity found from the context, nothing is set or finished.
    ContextUtils.getActivity(context)?.setResult(Activity.RESULT_OK, intent)
    ContextUtils.getActivity(context)?.finish()
}
