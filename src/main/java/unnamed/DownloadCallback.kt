/*
 * Resumes a download's continuation: with an empty string after deleting the file on onResult, or
 * with the path on onComplete.
 */
package unnamed

import java.io.File
import kotlin.coroutines.Continuation

class DownloadCallback(
    private val continuation: Continuation<String>,
    private val path: String
) : FileDownloader.DownloadListener {

    override fun onResult(success: Boolean) {
        FileUtils.deleteFile(File(path))
        continuation.resumeWith(Result.success(""))
    }

    /**
     * Progress updates are ignored here and do not touch the continuation.
     */
    override fun onProgress(progress: Int) {}

    override fun onComplete() {
        continuation.resumeWith(Result.success(path))
    }
}
