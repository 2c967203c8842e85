/*
 * Builds the settings for an AI-human task from a source video and submits that task. The video at
 * colorStop's path is fetched into a local cache, which is reused when the file is already present
 * and non-empty. The video's duration sets the config time and decides whether its audio is
 * trimmed. The result goes to AiHumanViewModel.submitTask on the main dispatcher, while the
 * download and the trim run on the caller's dispatcher.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ApiClient
import unnamed.ColorStop
import unnamed.DigitalHumanState
import unnamed.FfmpegClipper
import unnamed.FileUtils
import unnamed.HashUtils
import unnamed.MediaValidator
import unnamed.StoragePaths
import unnamed.TimeUtils
import java.io.File
import java.util.Locale
import kotlin.math.roundToLong

class PrepareAiHumanConfigContinuation(
    private val colorStop: ColorStop,
    private val timeState: MutableIntState,
    private val state: DigitalHumanState,
    private val context: Context,
    private val loadingDialogViewModel: LoadingDialogViewModel?,
    private val viewModel: AiHumanViewModel,
    private val flag: Boolean,
    private val durationState: MutableLongState
) {
    suspend operator fun invoke() {
        val downloadService = ApiClient.getInstance().newRequest("https://api.service.example", false)
        val sourceExtension = FileUtils.getExtension(colorStop.getPath())
        // The cache name is the encoded path plus the value that getExtension returns, so one
        // source path always maps to the same cached file.
        val key = "${HashUtils.md5(colorStop.getPath())}.$sourceExtension"
        var localPath = StoragePaths.baseDir() + "/cache_video/ResultRes/" + key
        FileUtils.mkdirs(File(localPath).parentFile)
        // A missing or zero-length file counts as not cached; localPath then becomes whatever path
        // download returns.
        if (!FileUtils.exists(localPath) || FileUtils.length(localPath) <= 0) {
            localPath = ApiClient.getInstance().download(downloadService, colorStop.getPath(), localPath)
        }
        val digitalConfig = AiHumanConfigModel()
        digitalConfig.pets = if (timeState.intValue == 0) "0" else "1"
        val duration = MediaValidator.getDuration(localPath)
        state.durationMicros.longValue = (duration?.times(1000)) ?: 0L
        // Duration is handled as milliseconds here: 12600 gives a time of 13, 15400 gives 15, and
        // null leaves the time null.
        digitalConfig.time = duration?.let { (it / 1000f).roundToLong() }
        digitalConfig.mode = if (state.selectedTab.intValue == 0) "do_paste" else "no_paste"
        digitalConfig.scope = state.speed.doubleValue
        // debug messages, built but not written anywhere
        "config.time${digitalConfig.time}"
        "config.time$duration"
        var trimmedAudioPath = ""
        // videos longer than 15 s are sent as their first 15 s of audio
        if (duration != null && duration > 15000) {
            // This is the lower-cased extension of the local file, or empty when the path has no
            // dot, and it names the trimmed output file.
            val extension = localPath.substringAfterLast('.', "").lowercase(Locale.ROOT)
            trimmedAudioPath = FfmpegClipper.trimAudio(
                localPath, File(File(context.externalCacheDir, "osscut_audio").apply {
                    mkdirs()
                }, TimeUtils.makeAudioFileNameWithExtension(extension)).absolutePath,
                TimeUtils.formatHms(0L), TimeUtils.formatHms(15000L)
            )
            // Set to 15 because only the first 15000 ms were kept, so a 40000 ms video is sent
            // with a time of 15, not 40.
            digitalConfig.time = 15L
        }
        DataHelper.saveFunClickTime(context)
        withContext(Dispatchers.Main) {
            loadingDialogViewModel?.let {
                // Nothing is submitted when loadingDialogViewModel is null. The trimmed audio path
                // is sent if a trim happened, otherwise the original colorStop path, and a null
                // time is sent as 0.
                viewModel.submitTask(
                    context,
                    state.photoPath.value,
                    trimmedAudioPath.ifEmpty { colorStop.getPath() },
                    "",
                    loadingDialogViewModel,
                    flag,
                    digitalConfig.time?.toLong() ?: 0,
                    false,
                    durationState.longValue.toInt()
                )
            }
        }
    }
}
