/*
 * Starts a download of url under name and reports the outcome to the continuation through
 * DownloadCallback.
 */
package unnamed

import kotlin.coroutines.Continuation

class DownloadSuspendLambda(
    private val url: String,
    private val name: String,
    private val continuation: Continuation<String>
) {
    fun invokeSuspend() {
        val downloader = FileDownloader.getInstance()
        // If no downloader instance exists, nothing is started and the continuation is not
        // resumed.
        if (downloader != null) {
            // The name is passed as the callback's path, so it is the value returned on
            // completion.
            downloader.download(url, name, DownloadCallback(continuation, name))
        }
    }
}
