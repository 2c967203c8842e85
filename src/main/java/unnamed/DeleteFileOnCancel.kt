/*
 * Cancels a job and deletes the file at a given path, as a callback that takes an optional
 * Throwable.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.Job

class DeleteFileOnCancel(
    private val job: Job,
    private val path: String
) : (Throwable?) -> Unit {

    fun cancelAndDelete(e: Throwable?) {
        job.cancel()
        FileUtils.deleteFile(File(path))
    }

    /**
     * The Throwable is ignored, and the job is always cancelled before the file is deleted.
     */
    override fun invoke(p1: Throwable?) {
        cancelAndDelete(p1)
    }
}
