/*
 * Passes the context's external cache directory to the recorder and does nothing when it is null.
 */
package unnamed

import android.content.Context

class ResolveCacheDirBlock(
    private val context: Context,
    private val recorder: AudioRecorder
) {
    operator fun invoke() {
        context.externalCacheDir?.let { recorder.setCacheDir(it) }
    }
}
