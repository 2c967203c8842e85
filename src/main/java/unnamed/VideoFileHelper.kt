/*
 * A video file's size in bytes, and as text with a unit (such as "12.5MB") for the event labels.
 */
package unnamed

import com.blankj.utilcode.util.FileUtils as Files

object VideoFileHelper {
    fun getFileSize(path: String?): Long = Files.getLength(path)

    fun getFileSizeText(path: String?): String = Files.getSize(path)
}
