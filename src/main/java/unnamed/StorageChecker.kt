/*
 * Tells whether the app's storage has room for a file of the given size before a save or
 * download starts.
 */
package unnamed

import android.content.Context
import java.io.File

object StorageChecker {
    fun hasEnoughSpace(context: Context, size: Long): Boolean {
        val dir: File = context.getExternalFilesDir(null) ?: context.filesDir
        return dir.usableSpace > size
    }
}
