/*
 * Copies a file bundled in res/raw, such as the custom AI human's demo video, to a path on disk.
 */
package unnamed

import android.content.Context
import android.util.Log
import java.io.File

object RawResourceUtils {
    fun copyRawToFile(context: Context, resId: Int, path: String): Boolean = try {
        File(path).parentFile?.mkdirs()
        context.resources.openRawResource(resId).use { input ->
            File(path).outputStream().use { input.copyTo(it) }
        }
        true
    } catch (e: Exception) {
        Log.e("RawResourceUtils", "cannot copy raw $resId to $path", e)
        false
    }
}
