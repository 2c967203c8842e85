/*
 * Trims the selected range out of the input video into a cache folder, then hands the trimmed file
 * on. The builder is first configured with input, duration, output folder and callbacks, then
 * given the start and end times, and only then started. On success the player is re-prepared with
 * the trimmed file, and cutVideoRequest is launched on the Default dispatcher to send it for
 * background removal; a failed trim shows the job's failure state, which ends the loading page.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.ui.removebg.viewmodel.RemoveBgViewModel
import com.obvinix.videoediting.AiRemoveVideoCutTimeBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 视频裁剪
internal suspend fun cutVideo(
    startTime: MutableLongState,
    endTime: MutableLongState,
    inputPath: String,
    playerHolder: SharedState,
    scope: CoroutineScope,
    removeBgVm: RemoveBgViewModel?,
    ctx: Context,
    isFreeUser: Boolean,
    outputPath: String,
    vm: LoadingDialogViewModel?,
    vb: MutableState<VideoInfo?>
) {
    // The range values are read at this point, so any later change on the timeline does not affect
    // a cut already started.
    AiRemoveVideoCutTimeBuilder().config {
        configureCutTimeBuilder(it, inputPath, playerHolder, scope, removeBgVm, ctx, isFreeUser, outputPath, vm, vb, startTime, endTime)
    }.apply {
        // 剪切开始位置：毫秒 !!!
        setStartTime(startTime.longValue)
        // 剪切结束位置：毫秒 !!!
        setEndTime(endTime.longValue)
        start()
    }
}

/**
 * Every trim writes into the same fixed folder under the cache root.
 */
private fun cropOutputDir():String=cacheRootDir() + "/video_handler/video_cropping" // 本地保存缓存获取
private fun configureCutTimeBuilder(
    builder: AiRemoveVideoCutTimeBuilder,
    inputPath: String,
    playerHolder: SharedState,
    scope: CoroutineScope,
    removeBgVm: RemoveBgViewModel?,
    ctx: Context,
    isFreeUser: Boolean,
    outputPath: String,
    vm: LoadingDialogViewModel?,
    vb: MutableState<VideoInfo?>,
    startTime: MutableLongState,
    endTime: MutableLongState
){
    builder.setInputPath(inputPath)
    // The duration is read from the builder's own input path, so setInputPath must run first. A
    // video whose length can't be read gives 0, which the builder takes as unknown.
    builder.setDuration(MediaValidator.getDuration(builder.getInputPath()) ?: 0L)// 设置视频时长
    builder.setOutputDir(cropOutputDir())
    // The success callback receives the path of the trimmed file, which becomes the upload source.
    builder.setOnSuccess {
        startVideoCutting(playerHolder, scope, removeBgVm, ctx, isFreeUser, outputPath, vm, vb, startTime, endTime, it)
    }
    builder.setOnFailure {
        vm?.loadingStage?.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
    }
    builder.setOnProgress {
        onCutProgress(it)
    }
}

// 视频切割完成回调 开始下一步操作
private fun startVideoCutting(
    playerHolder: SharedState,
    scope: CoroutineScope,
    removeBgVm: RemoveBgViewModel?,
    ctx: Context,
    isFreeUser: Boolean,
    outputPath: String,
    vm: LoadingDialogViewModel?,
    vb: MutableState<VideoInfo?>,
    startTime: MutableLongState,
    endTime: MutableLongState,
    it: String
) {
    // The player is switched to the trimmed file before the request starts.
    playerHolder.prepare(it)
    scope.launch(Dispatchers.Default) {
        cutVideoRequest(
            removeBgVm,
            ctx,
            isFreeUser,
            it,
            outputPath,
            vm, vb, startTime, endTime
        )
    }
}

// 裁剪进度回调
@Suppress("UNUSED_PARAMETER")
private fun onCutProgress(f: Float) {
}
