/*
 * Concatenates the recorder's segment files, in list order, into one new timestamped .pcm file
 * under temporary_audio and returns it, or null if any step throws.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class MergeAudioFilesTask(
    private val directory: File,
    private val recorder: AudioRecorder
) {
    fun run(): File? {
        return try {
            val fileName = "merged_${System.currentTimeMillis()}.pcm"
            val outDir = File(directory, "temporary_audio").apply { mkdirs() }
            val mergedFile = File(outDir, fileName).apply { createNewFile() }
            FileOutputStream(mergedFile).use { output ->
                for (file in recorder.segmentFiles) {
                    // Transfers each whole segment from position 0 into the output channel, whose
                    // position advances after each one, so the segments are appended back to back.
                    FileInputStream(file).use { it.channel.transferTo(0, file.length(), output.channel) }
                }
            }
            mergedFile
        } catch (e: Exception) {
            null
        }
    }
}
