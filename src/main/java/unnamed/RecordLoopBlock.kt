/*
 * Runs the capture loop for one segment. It reads from the recorder's AudioRecord into a reused
 * buffer, appends each chunk to the current segment file and adds the bytes to the recorder's
 * total. The loop stops on cancellation, on leaving RECORDING, or at maxBytes, and then the stream
 * is flushed and passed to finishStream.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.io.FileOutputStream

class RecordLoopBlock(
    private val bufferSize: Int,
    private val recorder: AudioRecorder,
    private val maxBytes: Long,
    private val context: Context
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val buffer = ByteArray(bufferSize)
        val stream = FileOutputStream(recorder.currentSegmentFile)
        try {
        var limitReached = false
        while (scope.isActive && recorder.state == AudioRecorder.RecorderState.RECORDING) {
            val read = recorder.audioRecord!!.read(buffer, 0, bufferSize)
            if (read > 0) {
                // Only the read count is written, so a short read never appends bytes left over
                // from an earlier pass.
                withContext(Dispatchers.IO) { WriteBufferBlock(stream, buffer, read).invoke() }
                recorder.addBytes(read)
                if (recorder.totalBytes >= maxBytes) {
                    limitReached = true
                    break
                }
            }
        }
        // Only hand over to the main thread when the size limit ended the loop
        if (limitReached) {
            withContext(Dispatchers.Main) { ResolveCacheDirBlock(context, recorder).invoke() }
        }
        } finally {
            stream.flush()
            recorder.finishStream(stream)
        }
    }
}
