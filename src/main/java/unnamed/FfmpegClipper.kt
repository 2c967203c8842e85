/*
 * Trims audio clips and encodes raw PCM to M4A by running FFmpeg commands asynchronously and
 * turning their callbacks into suspend results. trimAudio first tries a stream copy that keeps the
 * source extension. ClipCallback either resumes with a path or falls back to encodeMp3Clip, whose
 * outcome onMp3Finished delivers. encodeM4a launches its command on the IO dispatcher, and
 * M4aEncodeCallback resumes with "success" or "failed". Each continuation is handed along to
 * exactly one branch that resumes it.
 */
package unnamed

import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FfmpegClipper {

    // 直接复制失败时的备用方案：重新编码为 mp3
    private fun encodeMp3Clip(
        audioPath: String,
        outputPath: String,
        startTime: String,
        endTime: String,
        continuation: Continuation<String>
    ) {
        // Replaces only the last extension, so "/out/clip.m4a" becomes "/out/clip.mp3", giving the
        // libmp3lame output a container that matches its codec.
        val clippedMp3Path = outputPath.substringBeforeLast('.') + ".mp3"
        val cmd =
            """-y -i "$audioPath" -ss $startTime -to $endTime -c:a libmp3lame -q:a 2 -map 0:a "$clippedMp3Path""""

        FfmpegRunner.executeAsync(
            cmd,
            FfmpegCallback { fr ->
                onMp3Finished(continuation, clippedMp3Path, fr)
            }
        )
    }

    private fun onMp3Finished(
        continuation: Continuation<String>,
        clippedMp3Path: String,
        fr: FfmpegResult
    ) {
        if (FfmpegReturnCode.isSuccess(fr.returnCode())) {
            continuation.resumeWith(Result.success(clippedMp3Path))
        } else {
            // Failure resumes with an empty string rather than an exception, so trimAudio callers
            // detect any failure by an empty result.
            continuation.resumeWith(Result.success(""))
        }
    }

    /**
     * 裁剪音频
     */
    suspend fun trimAudio(
        audioPath: String,
        outputPath: String,
        startTime: String,
        endTime: String
    ): String = suspendCoroutine { continuation ->
        try {
            val outFile = File(outputPath)
            outFile.parentFile?.mkdirs()
            // For audio "song.FLAC" and output "/o/a.m4a", ext is "flac" and the path becomes
            // "/o/a.flac". With no dot in audioPath, ext is empty, endsWith("") is true, and
            // outputPath is kept.
            val ext = audioPath.substringAfterLast('.', "").lowercase()
            val actualOutputPath = if (outputPath.endsWith(ext, true)) {
                outputPath
            } else {
                outputPath.substringBeforeLast('.') + "." + ext
            }
            // "-c copy" copies streams without re-encoding, and "-map 0:a" keeps only the input's
            // audio streams.
            val command =
                "-y -i \"$audioPath\" -ss $startTime -to $endTime -c copy -map 0:a \"$actualOutputPath\""

            FfmpegRunner.executeAsync(
                command,
                ClipCallback(
                    continuation = continuation,
                    originalOutputPath = outputPath,
                    audioPath = audioPath,
                    extendedOutputPath = actualOutputPath,
                    startTime = startTime,
                    endTime = endTime
                )
            )
        } catch (e: Exception) {
            // Errors raised before FFmpeg starts resume with the same empty-string failure value.
            continuation.resume("")
        }
    }

    /**
     * 将PCM文件编码为M4A
     */
    suspend fun encodeM4a(inputFile: File?, outputFile: File): String = suspendCoroutine { continuation ->
        if (inputFile == null || !inputFile.exists()) {
            continuation.resume("failed")
            // Returning here keeps the command from being launched after the continuation has
            // already been resumed.
            return@suspendCoroutine
        }

        outputFile.parentFile?.mkdirs()

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Headerless PCM needs its format stated before -i: signed 16-bit little-endian
                // samples, 44100 Hz, mono.
                val command =
                    "-y -f s16le -ar 44100 -ac 1 -i \"${inputFile.path}\" -c:a aac -b:a 128k \"${outputFile.path}\""
                FfmpegRunner.executeAsync(
                    command,
                    M4aEncodeCallback(continuation, outputFile)
                )
            } catch (e: Exception) {
                continuation.resume("failed")
            }
        }
    }

    // M4aEncodeCallback class for encoding M4A
    class M4aEncodeCallback(
        private val continuation: Continuation<String>,
        private val outputFile: File
    ) : FfmpegCallback {
        override fun onComplete(result: FfmpegResult) {
            if (FfmpegReturnCode.isSuccess(result.returnCode())) {
                continuation.resume("success")
            } else {
                continuation.resume("failed")
            }
        }
    }

    /**
     * Keeps the trim arguments so that a failed copy can retry as an MP3 encode over the same time
     * range, reusing the same continuation.
     */
    private class ClipCallback(
        private val continuation: Continuation<String>,
        private val originalOutputPath: String,
        private val audioPath: String,
        private val extendedOutputPath: String,
        private val startTime: String,
        private val endTime: String
    ) : FfmpegCallback {
        override fun onComplete(result: FfmpegResult) {
            if (FfmpegReturnCode.isSuccess(result.returnCode())) {
                continuation.resume(extendedOutputPath)
                // Returning stops the fallback encode from also resuming this continuation.
                return
            }
            encodeMp3Clip(
                audioPath, extendedOutputPath, startTime, endTime, continuation
            )
        }
    }
}
