/*
 * Size in bytes of a file or of everything under a folder, as the settings page shows the cache.
 */
package unnamed

import java.io.File
import com.blankj.utilcode.util.FileUtils as Files

object FileSizeHelper {
    fun exists(file: File?): Boolean = file != null && file.exists()

    /** 0 when the file or folder doesn't exist. */
    fun size(file: File?): Long = Files.getLength(file).coerceAtLeast(0L)
}
