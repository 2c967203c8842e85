/*
 * Clears old cache files at launch: every file under a folder that was last changed more than the
 * given number of days ago is deleted; the folders stay.
 */
package unnamed

import java.io.File
import java.util.concurrent.TimeUnit

object FileCleaner {
    fun clean(dir: File, maxAgeDays: Long) {
        val oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(maxAgeDays)
        dir.walkBottomUp().filter { it.isFile && it.lastModified() < oldest }.forEach { it.delete() }
    }
}
