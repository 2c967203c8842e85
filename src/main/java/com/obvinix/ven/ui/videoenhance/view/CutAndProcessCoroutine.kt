/*
 * Cuts the chosen range out of a video and hands each cut slice to enhancement. cutAndProcess
 * configures a VideoCutTimeBuilder, shows the loading dialog on the main thread, then sets the
 * start and end times from the two state holders and starts the cut. For each slice the cutter
 * reports, a FrameGrabber writes a JPEG into the cache export folder. When the grabber calls back,
 * a coroutine on Dispatchers.Default updates the dialog and calls VEViewModel.enhanceVideo.
 * Cancelling from the dialog stops the cutter and cancels the upload.
 */
package com.obvinix.ven.ui.videoenhance.view

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.network.upload.UploadStepUtils
import com.obvinix.ven.ui.videoenhance.viewmodel.VEViewModel
import com.obvinix.videoediting.VideoCutTimeBuilder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppPaths
import unnamed.ContextUtils
import unnamed.FileUtils
import unnamed.FrameGrabber
import unnamed.ModelUiState
import unnamed.VideoInfoReader
import unnamed.ViewIds

class CutAndProcessCoroutine {
     companion object {

         suspend fun cutAndProcess(
             context: Context,
             startMillisState: MutableLongState,
             endMillisState: MutableLongState,
             owner: LifecycleOwner,
             modelState: ModelUiState,
             coroutineScope: CoroutineScope,
             veViewModel: VEViewModel?,
             context1: Context,
             composeDialogViewModel: LoadingDialogViewModel?,
             isX: Boolean,
             showCutDialog: MutableState<Boolean>
         ) {
             // Only this call uses context; every later step receives context1.
             DataHelper.saveFunClickTime(context)
             // The lambda passed to awaitReady receives the new builder and sets its input, output
             // folder and callbacks before the dialog is shown and the cut starts.
             val timeBuilder = withContext(Dispatchers.Main) { VideoCutTimeBuilder().awaitReady { timeBuilder ->
                 setupCutter(
                     owner, modelState, coroutineScope, veViewModel, context1, composeDialogViewModel, isX,
                     endMillisState, startMillisState, timeBuilder
                 )
             } }

             // The dialog keeps timeBuilder so its cancel result can stop this cut; the call
             // switches to the main thread and returns before the times are set.
             showCuttingDialog(showCutDialog, composeDialogViewModel, context1, modelState, endMillisState, startMillisState, timeBuilder)

             // The range is read from the states only at this point, so changes made before now
             // are included; both values are in milliseconds.
             timeBuilder.startMillis = startMillisState.longValue
             timeBuilder.endMillis = endMillisState.longValue
             //开始裁切
             timeBuilder.start()
         }

         private fun setupCutter(
             owner: LifecycleOwner,
             modelState: ModelUiState,
             coroutineScope: CoroutineScope,
             veViewModel: VEViewModel?,
             context: Context,
             composeDialogViewModel: LoadingDialogViewModel?,
             isX: Boolean,
             endMillisState: MutableLongState,
             startMillisState: MutableLongState,
             builder: VideoCutTimeBuilder
         ) {
             // Registers the builder with the owner's lifecycle, so the builder receives that
             // lifecycle's events.
             owner.lifecycle.addObserver(builder)
             // modelState.name must be set to the source video path; a null name throws here,
             // before any callback is attached.
             builder.inputPath = modelState.name!!
             builder.outputDir = AppPaths.getFilesDir() + "/video_handler/video_cropping"
             // Each slice the cutter reports starts its own frame capture, and that capture in
             // turn starts enhancement for the slice.
             builder.onSliceCapture { inputPath ->
                 captureFrame(
                     coroutineScope, veViewModel, context, composeDialogViewModel,
                     modelState, isX, endMillisState, startMillisState, inputPath
                 )
             }
             // A failed cut ends the loading dialog with the enhancer's failure state.
             builder.onFailure {
                 composeDialogViewModel?.statusLiveData?.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
             }
             builder.onProgress { progress ->
                 logProgress(progress)
             }
         }

         private fun captureFrame(
             coroutineScope: CoroutineScope,
             veViewModel: VEViewModel?,
             context: Context,
             composeDialogViewModel: LoadingDialogViewModel?,
             modelState: ModelUiState,
             isX: Boolean,
             endMillisState: MutableLongState,
             startMillisState: MutableLongState,
             inputPath: String
         ) {
             // The file name comes from the current time in milliseconds, so captures made in
             // different milliseconds get separate files.
             val outputPath = AppPaths.getCacheDir() + "/export/" + System.currentTimeMillis() + ".jpg"
             // Creates the export folder first so the grabber has somewhere to write the image.
             FileUtils.mkdirs(File(outputPath).parentFile)
             val fg = FrameGrabber
                 .Builder()
                 .setSource(inputPath)
                 .setTimeoutMillis(1000L)
                 .setOutputPath(outputPath)
                 .setCallback {
                     // Enhancement starts only from the grabber's callback, never directly from
                     // the slice callback.
                     launchProcessing(
                         coroutineScope, inputPath, veViewModel, context, outputPath,
                         composeDialogViewModel, modelState, isX, endMillisState, startMillisState
                     )
                 }
                 .build()
             fg.start()
         }

         private fun launchProcessing(
             coroutineScope: CoroutineScope,
             inputPath: String,
             veViewModel: VEViewModel?,
             context: Context,
             outputPath: String,
             composeDialogViewModel: LoadingDialogViewModel?,
             modelState: ModelUiState,
             isX: Boolean,
             endMillisState: MutableLongState,
             startMillisState: MutableLongState
         ) {
             // The work leaves the caller's thread for Dispatchers.Default and is tied to
             // coroutineScope, so it stops if that scope is cancelled.
             coroutineScope.launch(Dispatchers.Default) {
                 processVideo(
                     inputPath, veViewModel, context, outputPath, composeDialogViewModel,
                     modelState, isX, endMillisState, startMillisState
                 )
             }
         }

         /**
          * The cutter's progress values end here and update no state.
          */
         private fun logProgress(progress: Float) {
             // Message is built but no longer logged
             "DemoView: $progress"
         }

         private suspend fun showCuttingDialog(
             showCutDialog: MutableState<Boolean>,
             composeDialogViewModel: LoadingDialogViewModel?,
             context1: Context,
             modelState: ModelUiState,
             endMillisState: MutableLongState,
             startMillisState: MutableLongState,
             timeBuilder: VideoCutTimeBuilder
         ) = withContext(Dispatchers.Main) {
             // Sets showCutDialog to false before the loading status changes.
             showCutDialog.value = false
             //显示裁切对话框
             composeDialogViewModel?.statusLiveData?.value = LoadingDialogViewModel.Companion.State.Video_Cutting
             // If no activity is found for context1, no dialog is shown, but the cut still starts.
             // The duration shown is in whole seconds by integer division: a range of 2000 to 7900
             // ms gives 5900 / 1000 = 5.
             ContextUtils.getActivity(context1)?.supportFragmentManager?.let { fm ->
                 LoadingFragment.LAUNCHER.show(
                     fragmentManager = fm,
                     containerId = ViewIds.loadingContainer,
                     function = modelState.modelType,
                     duration = (endMillisState.longValue - startMillisState.longValue) / 1000,
                     callback = { isCancelled ->
                         handleDialogResult(timeBuilder, isCancelled)
                     }
                 )
             }
         }

         /**
          * Only a cancel result acts, stopping the cutter and cancelling the upload; any other
          * result is ignored.
          */
         private fun handleDialogResult(timeBuilder: VideoCutTimeBuilder, isCancelled: Boolean) {
             if (isCancelled) {
                 timeBuilder.cancel()
                 UploadStepUtils.cancelUpload()
             }
         }

         /**
          * postValue queues the message for the main thread, while setting value dispatches at
          * once. Observers therefore see VE_Start before the new message, which is the grabbed
          * image path.
          */
         private suspend fun postLoadingStatus(composeDialogViewModel: LoadingDialogViewModel?, outputPath: String) =
             withContext(Dispatchers.Main) {
                 composeDialogViewModel?.messageLiveData?.postValue(outputPath)
                 composeDialogViewModel?.statusLiveData?.value = LoadingDialogViewModel.Companion.State.VE_Start
             }

         private suspend fun processVideo(
             inputPath: String,
             veViewModel: VEViewModel?,
             context: Context,
             outputPath: String,
             composeDialogViewModel: LoadingDialogViewModel?,
             modelState: ModelUiState,
             isX: Boolean,
             endMillisState: MutableLongState,
             startMillisState: MutableLongState
         ) {
             // The dialog update switches to the main thread and finishes before the video is read
             // back on Dispatchers.Default.
             postLoadingStatus(composeDialogViewModel, outputPath)

             // inputPath is the path the cutter reported for this slice.
             val videoInfo = VideoInfoReader.read(inputPath)
             // If veViewModel is null, the safe call skips enhanceVideo and all of its arguments.
             // In that case composeDialogViewModel!! is never checked; when a view model exists,
             // it must be non-null. outputPath here is the grabbed JPEG path. Duration is rounded,
             // unlike the dialog's truncated value: 5900 ms gives 5.9, which rounds to 6 seconds.
             veViewModel?.enhanceVideo(
                 context = context,
                 originalVideoPath = inputPath,
                 ossUpload = outputPath,
                 loadingDialogViewModel = composeDialogViewModel!!,
                 venFunc = modelState.modelType,
                 videoInfo = videoInfo,
                 watermarkFlag = isX,
                 duration = kotlin.math.round((endMillisState.longValue - startMillisState.longValue) / 1000.0f).toLong(),
                 exportFrameCount = modelState.count.value,
             )
         }
     }
}
