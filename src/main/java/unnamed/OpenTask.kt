/*
 * Resubmits a failed task from the task list, once retryTask has checked the user's coins and
 * fetched the original into localFilePath. The task's function picks the view model that submits
 * it again: jobs whose request is stored whole in the task's config are sent as they were, and the
 * others are rebuilt from the task's uploaded source and cover URLs or from the local original.
 * Every view model gets the source "task_list", so its outcome is logged as Retry_Results.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.aihuman.NewAiHumanParm
import com.obvinix.ven.model.nanobanana.NanoPram
import com.obvinix.ven.model.restore.OldPhotoRestoreParm
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import com.obvinix.ven.ui.generateVideo.viewmodel.GenerateVideoViewModel
import com.obvinix.ven.ui.nanoBanana.viewmodel.NanoBananaViewmodel
import com.obvinix.ven.ui.removebg.viewmodel.RemoveBgViewModel
import com.obvinix.ven.ui.restore.viewmodel.RestoreViewModel
import com.obvinix.ven.ui.videoenhance.viewmodel.VEViewModel
import kotlin.math.ceil
import kotlinx.coroutines.launch

private const val SOURCE = "task_list"

fun openTask(
    context: Context,
    task: TaskModel,
    localFilePath: String,
    loading: LoadingDialogViewModel,
    removeBg: RemoveBgViewModel,
    videoEnhance: VEViewModel,
    aiHuman: AiHumanViewModel,
    generateVideo: GenerateVideoViewModel,
    restore: RestoreViewModel,
    nanoBanana: NanoBananaViewmodel
) {
    val function = subFunctionForOp(task.taskName, task.templateId, task.mediaType)
    val isVip = DataHelper.vipData == true
    val config = task.config ?: ""
    // The Video-Length the enhancer and cutout jobs are priced by: the stored duration, else the file's.
    val duration = if (task.videoDuration > 0f) ceil(task.videoDuration.toDouble()).toLong()
        else (MediaValidator.getDuration(localFilePath) ?: 0L) / 1000
    when {
        function == SubFunction.Image2Video || function == SubFunction.Text2Video -> when {
            // Sora 2 jobs go through the node workflow, the others through video-generate.
            !config.contains("work_flow") ->
                generateVideo.retryVideoGeneration(context, isVip, loading, config, SOURCE)
            function == SubFunction.Image2Video ->
                generateVideo.generateImageToVideo(context, isVip, config, loading, SOURCE, null)
            else -> generateVideo.submitConfyTextToVideo(
                context, isVip, loading, 0, 7, "", "", SOURCE, useConfig = true, config = config
            )
        }

        function == SubFunction.TemplateDigitalHuman || function == SubFunction.CustomDigitalHuman -> {
            val parm = runCatching { GsonProvider.gson().fromJson(config, NewAiHumanParm::class.java) }.getOrNull()
            aiHuman.viewModelScope.launch {
                aiHuman.submitGenerationJob(context, config, loading, isVip, (parm?.audioTag ?: 0).toLong(), SOURCE)
            }
        }

        function == SubFunction.VideoCutout -> removeBg.startRemoveBg(
            context, isVip, localFilePath, task.originalVideoUrl, task.thumbnailUrl,
            VideoInfoReader.read(localFilePath), loading, duration, SOURCE
        )

        toCategory(function) == FunctionCategory.Enhancer -> videoEnhance.startEnhancement(
            context, isVip, localFilePath, task.originalVideoUrl, task.thumbnailUrl, function.toOperationType(),
            VideoInfoReader.read(localFilePath), loading, duration, task.modelMultiple ?: 0, SOURCE
        )

        function == SubFunction.OldPhotoRestore -> {
            val parm = runCatching { GsonProvider.gson().fromJson(config, OldPhotoRestoreParm::class.java) }.getOrNull()
                ?: OldPhotoRestoreParm()
            restore.viewModelScope.launch {
                restore.startRestore(
                    context, localFilePath, localFilePath, parm.quality ?: "hd", parm.width, parm.height,
                    loading, SOURCE
                )
            }
        }

        function == SubFunction.Nanobanana -> {
            // retryTask joined the fetched pictures with commas, in the order of the config's images.
            val parm = runCatching { GsonProvider.gson().fromJson(config, NanoPram::class.java) }.getOrNull() ?: NanoPram()
            val paths = localFilePath.split(",")
            nanoBanana.viewModelScope.launch {
                nanoBanana.submitTask(
                    context, paths[0], paths.getOrElse(1) { "" }, paths.getOrElse(2) { "" }, parm.prompt ?: "",
                    loading, parm.chlidid ?: "", parm.templeid ?: "", SOURCE
                )
            }
        }
    }
}
