/*
 * Returns an image file to the caller of the hosting activity and closes it. The result carries
 * the absolute path and the IMAGE ordinal. No checks are made on the file.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.File

suspend fun returnImageResult(
    imageFile: File,
    context: Context
) {
    val resultIntent = Intent().apply {
        putExtra("path", imageFile.absolutePath)
        putExtra("mediaType", MediaSourceType.IMAGE.ordinal)
    }
    // The activity is looked up from the context twice; if none is found, no result is set and
    // nothing is finished.
    ContextUtils.getActivity(context)?.setResult(Activity.RESULT_OK, resultIntent)
    ContextUtils.getActivity(context)?.finish()
}
