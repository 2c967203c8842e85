/*
 * Starts the cutout pipeline: it marks the process start, shows the loading fragment on the main
 * thread and pauses playback. It then writes one frame of the input video as a JPEG into the
 * export folder. Once that write completes, it launches cutVideo with the same states and the
 * image path, so trimming always comes after the frame is saved.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.removebg.viewmodel.RemoveBgViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun exportVideo(
    ctx: Context,
    playerHolder: SharedState,
    vm: LoadingDialogViewModel?,
    scope: CoroutineScope,
    startTime: MutableLongState,
    endTime: MutableLongState,
    removeBgVm: RemoveBgViewModel?,
    isFree: Boolean,
    vb: MutableState<VideoInfo?>
) {
    DataHelper.saveFunClickTime(ctx)
    // Without a video there is nothing to cut, so no loading is shown that nothing would end.
    val inputPath = playerHolder.videoPath ?: return
    // The loading fragment is shown through the fragment manager, which must be used on the main
    // thread.
    withContext(Dispatchers.Main) {
        showLoading(vm, ctx, playerHolder)
    }

    // A name built from the current millisecond keeps files from different runs apart, and the
    // parent folders are created before the extractor writes.
    val outputPath: String =
        (exportRootDir() + "/export/" + System.currentTimeMillis() + ".jpg").also {
            FileUtils.createDirs(File(it).parentFile)
        }

    // The frame is taken at 1,000 ms; the trim starts only from the completion callback.
    FrameGrabber.Builder()
        .setSource(inputPath)
        .setTimeoutMillis(1000L)
        .setOutputPath(outputPath)
        .setCallback {
            scope.launch(Dispatchers.Default) {
                cutVideo(startTime, endTime, inputPath, playerHolder, scope, removeBgVm, ctx, isFree, outputPath, vm, vb)
            }
        }
        .build()
        .start()
}

/**
 * Sets the stage to Video_Cutting before showing the fragment in loadingContainer, then pauses the
 * player so the preview stops while the job runs.
 */
private suspend fun showLoading(
    vm: LoadingDialogViewModel?,
    ctx: Context,
    playerHolder: SharedState
) {
    vm?.loadingStage?.value = LoadingDialogViewModel.Companion.State.Video_Cutting
    ctx.findActivity()?.supportFragmentManager?.let { fragmentManager ->
        LoadingFragment.show(
            fragmentManager,
            R.id.loadingContainer,
            AiModelTypes.AI_Cutout
        ) {
            startUploadStep()
        }
    }
    playerHolder.player?.pause()
}
