/*
 * Clears the app's cache folders at launch: every file in the folder (and its subfolders) that was last changed more
 * than the given number of days ago is deleted; newer files stay.
 */
package unnamed

import java.io.File
import java.util.concurrent.TimeUnit

object FileCleaner {
    fun clean(folder: File, days: Long) {
        val oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)
        folder.walkBottomUp().filter { it.isFile && it.lastModified() < oldest }.forEach { it.delete() }
    }
}
