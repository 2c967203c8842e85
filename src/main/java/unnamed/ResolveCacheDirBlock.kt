/*
 * Pauses the recorder at its length limit, passing it the context's external cache directory; does
 * nothing when that directory is null.
 */
package unnamed

import android.content.Context

class ResolveCacheDirBlock(
    private val context: Context,
    private val recorder: AudioRecorder
) {
    operator fun invoke() {
        context.externalCacheDir?.let { recorder.pauseAtLengthLimit(it) }
    }
}
