/*
 * Merges the segments beside the target file and passes the result with the target to
 * FfmpegClipper.encodeM4a, then deletes every intermediate file.
 */
package unnamed

import java.io.File

class CleanupBlock(
    private val recorder: AudioRecorder,
    private val file: File
) {
    suspend operator fun invoke() {
        val merged = recorder.mergeAudioFiles(file.parentFile!!)
        FfmpegClipper.encodeM4a(merged, file)
        recorder.segmentFiles.forEach { it.delete() }
        merged?.delete()
        recorder.rawFile?.delete()
    }
}
