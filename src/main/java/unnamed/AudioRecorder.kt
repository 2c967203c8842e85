/*
 * Records the microphone as raw 16-bit mono PCM at 44.1 kHz, in segments: each start or resume
 * opens a segment (StartSegmentBlock), a loop writes it (RecordLoopBlock) until a pause or the
 * length limit, and then the segments are joined into one raw file that can be played back
 * through an AudioTrack. saveAudio encodes the joined recording into the given file
 * (StopBlock/CleanupBlock). States are Compose state, so the recording view follows them.
 */
package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.AudioRecord
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import kotlin.coroutines.suspendCoroutine

class AudioRecorder(maxDurationMs: Long) {
    enum class RecorderState { IDLE, RECORDING, PAUSED }
    enum class PlaybackState { IDLE, PLAYING, PAUSED }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val maxBytes = maxDurationMs * BYTES_PER_SECOND / 1000
    private var cacheDir: File? = null
    private var playbackJob: Job? = null

    var state by mutableStateOf(RecorderState.IDLE)
    val recorderState: RecorderState get() = state
    var playbackState by mutableStateOf(PlaybackState.IDLE)
        private set
    var totalBytes by mutableLongStateOf(0L)
    var playbackPosition by mutableLongStateOf(0L)
        private set
    val recordDuration: Long get() = totalBytes * 1000 / BYTES_PER_SECOND

    val segmentFiles = mutableListOf<File>()
    var currentSegmentFile: File? = null
        private set
    var rawFile: File? = null
    var recordingJob: Job? = null
    var audioRecord: AudioRecord? = null
        set(value) {
            field = value
            RecordingGate.setFlag(value != null)
        }

    fun addSegment(file: File) {
        currentSegmentFile = file
        segmentFiles.add(file)
    }

    fun addBytes(count: Int) {
        totalBytes += count
    }

    /** Starts a recording, or resumes a paused one in a new segment, until the length limit. */
    suspend fun startRecording(context: Context, directory: File) {
        if (state == RecorderState.RECORDING || state == RecorderState.PAUSED && totalBytes >= maxBytes) return
        cacheDir = directory
        StartSegmentBlock(directory, this, maxBytes, context).invoke(scope)
    }

    /** Pauses a running recording; the loop then closes the segment (finishStream). */
    fun pauseRecording(directory: File) {
        cacheDir = directory
        if (state == RecorderState.RECORDING) state = RecorderState.PAUSED
    }

    /** Reached when the length limit ends the loop: the recording pauses there. */
    fun pauseAtLengthLimit(directory: File) = pauseRecording(directory)

    /** Ends a segment: the microphone is let go and the segments so far are joined for playback. */
    fun finishStream(stream: FileOutputStream) {
        stream.close()
        audioRecord?.let {
            runCatching { it.stop() }
            it.release()
        }
        audioRecord = null
        currentSegmentFile?.let { if (it !in segmentFiles) segmentFiles.add(it) }
        val dir = cacheDir ?: return
        rawFile?.delete()
        rawFile = mergeAudioFiles(dir)
    }

    fun mergeAudioFiles(directory: File): File? = MergeAudioFilesTask(directory, this).run()

    fun handleError() {
        audioRecord?.release()
        audioRecord = null
        state = if (segmentFiles.isEmpty()) RecorderState.IDLE else RecorderState.PAUSED
    }

    /** Plays the joined recording from where the last playback paused. */
    fun startPlayback() {
        val file = rawFile ?: return
        if (playbackState == PlaybackState.PLAYING) return
        playbackState = PlaybackState.PLAYING
        val previousJob = playbackJob
        previousJob?.cancel()
        playbackJob = scope.launch {
            previousJob?.join()
            val bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
                .coerceAtLeast(4096)
            val track = AudioTrack(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build(),
                AudioFormat.Builder().setSampleRate(SAMPLE_RATE).setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build(),
                bufferSize, AudioTrack.MODE_STREAM, 0
            )
            try {
                track.play()
                RandomAccessFile(file, "r").use { input ->
                    var offset = (playbackPosition * BYTES_PER_SECOND / 1000) and 1L.inv()
                    if (offset >= input.length()) offset = 0
                    input.seek(offset)
                    val buffer = ByteArray(bufferSize)
                    while (isActive && playbackState == PlaybackState.PLAYING) {
                        val read = input.read(buffer)
                        if (read <= 0) {
                            offset = 0
                            playbackState = PlaybackState.IDLE
                            break
                        }
                        track.write(buffer, 0, read)
                        offset += read
                        playbackPosition = offset * 1000 / BYTES_PER_SECOND
                    }
                    if (offset == 0L) playbackPosition = 0
                }
            } finally {
                runCatching { track.stop() }
                track.release()
            }
        }
    }

    fun pausePlayback() {
        if (playbackState == PlaybackState.PLAYING) playbackState = PlaybackState.PAUSED
    }

    /** Encodes the joined recording into file; the segments are deleted afterwards. */
    suspend fun saveAudio(file: File, onStop: ResultCallback): Boolean = suspendCoroutine { continuation ->
        scope.launch { StopBlock(onStop, continuation, this@AudioRecorder, file).invoke() }
    }

    /** After a save the recorder starts over. */
    fun saveRecording() = reset()

    /** Drops the recording. */
    fun stopRecording() {
        if (state == RecorderState.RECORDING) state = RecorderState.PAUSED
        reset()
    }

    fun release() {
        stopRecording()
        scope.cancel()
    }

    private fun reset() {
        pausePlayback()
        playbackJob?.cancel()
        recordingJob?.cancel()
        segmentFiles.forEach { it.delete() }
        segmentFiles.clear()
        rawFile?.delete()
        rawFile = null
        currentSegmentFile = null
        totalBytes = 0
        playbackPosition = 0
        playbackState = PlaybackState.IDLE
        state = RecorderState.IDLE
    }

    private companion object {
        const val SAMPLE_RATE = 44100
        const val BYTES_PER_SECOND = SAMPLE_RATE * 2L
    }
}
