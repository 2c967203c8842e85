/*
 * Starts one recording segment. Once the gate allows it, this creates a timestamped segment file,
 * resets earlier data if the recorder is idle, and registers the file. It then opens the
 * microphone and launches the capture loop in the given scope. The state becomes RECORDING only
 * after the job exists, and any exception goes to handleError.
 */
package unnamed

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class StartSegmentBlock(
    private val directory: File,
    private val recorder: AudioRecorder,
    private val maxBytes: Long,
    private val context: Context
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // A false result from the gate ends the call before any file or AudioRecord is
            // created.
            if (!withContext(Dispatchers.IO) { WaitBlock().invoke() }) return
            val fileName = "segment_${System.currentTimeMillis()}.pcm"
            val outDir = File(directory, "temporary_audio").apply { mkdirs() }
            val file = File(outDir, fileName).apply { createNewFile() }
            // When idle, the segment list, raw file and byte total are all reset.
            if (recorder.state == AudioRecorder.RecorderState.IDLE) {
                recorder.segmentFiles.clear()
                recorder.rawFile?.delete()
                recorder.rawFile = null
                recorder.totalBytes = 0
            }
            recorder.addSegment(file)
            // 44.1 kHz mono 16-bit PCM, buffer of at least 1024 bytes times four
            val bufferSize = maxOf(
                AudioRecord.getMinBufferSize(
                    44100,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT
                ),
                1024
            ) * 4
            // Example: a minimum of 3584 bytes gives 14336, while any minimum under 1024,
            // including a negative error code, gives 4096.
            val audio = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize
            )
            audio.startRecording()
            recorder.audioRecord = audio
            recorder.recordingJob = scope.launch {
                RecordLoopBlock(bufferSize, recorder, maxBytes, context).invoke(this)
            }
            recorder.state = AudioRecorder.RecorderState.RECORDING
        } catch (_: Exception) {
            recorder.handleError()
        }
    }
}
