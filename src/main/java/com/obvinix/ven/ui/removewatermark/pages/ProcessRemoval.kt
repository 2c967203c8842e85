/*
 * Starts a watermark-removal run: users who are not white-listed need remaining removal times, and
 * otherwise get a hint toast and the paywall. It then logs a process-button event labelled by tab,
 * process kind and first-time flag; given a sender (the page's Process now hands startRemove), it
 * hands the job to it there. Else it branches three ways. A fake process exports frames from
 * task.path at 1000 ms and hands it to cutVideoAndParse on IO. An image task exports
 * original and mask bitmaps from the active view, saves them as JPEGs and calls
 * submitPhotoTask. A video task collects removal regions, stretches them over the trimmed
 * span and launches ExportFrameCoroutine on IO; tab index 0 selects DarwView, any other selects
 * RemoveView.
 */
package com.obvinix.ven.ui.removewatermark.pages

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.mediaPicker.viewmodels.LinkViewModel
import com.obvinix.ven.ui.removewatermark.viewmodels.RemoveWaterViewModel
import com.obvinix.ven.ui.removewatermark.views.DarwView
import com.obvinix.ven.ui.removewatermark.views.RemoveView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppSession
import unnamed.AppStorage
import unnamed.EventTracker
import unnamed.FrameGrabber
import unnamed.FileUtil
import unnamed.ImageUtil
import unnamed.PaywallLauncher
import unnamed.RemovalSource
import unnamed.RemoveTask
import unnamed.Strings
import unnamed.ToastType
import unnamed.ToastHelper
import unnamed.TrackParams
import unnamed.VideoInfo

/**
 * Dialogs are shown inside withContext(Dispatchers.Main), so this suspend function can be called
 * from a background dispatcher.
 */
suspend fun processRemoval(isWhiteUser: Boolean, userSubDataState: MutableState<UserSubData?>, context: Context, task: RemoveTask, videoInfoState: MutableState<VideoInfo?>, rotationState: MutableIntState?, scope: CoroutineScope, tabIndexState: MutableIntState, loadingViewModel: LoadingDialogViewModel?, startMs: MutableLongState, endMs: MutableLongState, removeViewModel: RemoveWaterViewModel?, linkViewModel: LinkViewModel, darwViewState: MutableState<DarwView?>, removeViewState: MutableState<RemoveView?>, send: (suspend () -> Unit)? = null) {
    if (!isWhiteUser) {
        val subData = userSubDataState.value
        // A null subscription counts as zero remaining, so missing data also leads to the paywall.
        if ((subData?.watermarkRemoveRemainTimes ?: 0) <= 0) {
            ToastHelper.show(Strings.free_times_not_enough_tips, context, ToastType.HINT)
            PaywallLauncher.open(
                context,
                TrackParams.Page.REMOVE_WATER_MARKER,
                TrackParams.Reason.ai_removal_times,
                entrance = TrackParams.Entrance.FUNCTION,
                source = if (task.isImage) RemovalSource.PhotoRemoval else RemovalSource.VideoRemoval,
                action = TrackParams.Action.PROCESS_OR_CREATE
            )
            return
        }
    }
    EventTracker.setUserProperty(context, AppSession.currentUserId())
    if (task.isFakeProcess) {
        val bundle = Bundle()
        bundle.putString("Label1", if (getTabIndex(tabIndexState) == 0) "swipe" else "box")
        bundle.putString("Label2", "fake_process")
        bundle.putString("Label3", if (task.isFirstTime) "first_time" else "second_time")
        EventTracker.logEvent(context, "AIRemoval_Process_Button", bundle)
        if (send != null) return send()
        DataHelper.saveFunClickTime(context)
        withContext(Dispatchers.Main) {
            showLoadingAndPause(loadingViewModel, context, task)
        }
        // The millisecond timestamp makes each export name distinct, and the parent directory is
        // created before the exporter writes into it.
        val str2 = AppStorage.getRootPath() + "/export/" + System.currentTimeMillis() + ".jpg"
        FileUtil.createOrExistsDir(File(str2).parentFile)
        val builder = FrameGrabber.Builder()
        // task.path must be non-null in the fake branch; the !! throws otherwise.
        val file = task.path!!
        // Extract frames from the video, then continue with the exported frame
        builder.setSource(file).setTimeoutMillis(1000L).setOutputPath(str2).setCallback {
            // Every frame callback launches its own IO job on scope, and all of them receive the
            // same output path str2.
            onFrameExported(scope, startMs, endMs, loadingViewModel, str2, task, removeViewModel, linkViewModel, context, isWhiteUser)
        }.build().start()
        return
    }
    val bundle = Bundle()
    bundle.putString("Label1", if (getTabIndex(tabIndexState) == 0) "swipe" else "box")
    bundle.putString("Label2", "real_process")
    bundle.putString("Label3", if (task.isFirstTime) "first_time" else "second_time")
    EventTracker.logEvent(context, "AIRemoval_Process_Button", bundle)
    if (send != null) return send()
    if (task.isImage) {
        withContext(Dispatchers.Main) {
            LoadingCompletionEffect(loadingViewModel, task, context).run()
        }
        // The org and mask suffixes keep the two files apart even when both timestamps are equal.
        val orgPath = AppStorage.getRootPath() + "/export/" + System.currentTimeMillis() + "org.jpg"
        FileUtil.createOrExistsDir(File(orgPath).parentFile)
        val maskPath = AppStorage.getRootPath() + "/export/" + System.currentTimeMillis() + "mask.jpg"
        FileUtil.createOrExistsDir(File(maskPath).parentFile)
        // The first bitmap of the pair is saved as the original and the second as the mask; when
        // the path or view is missing the pair is null and save receives nulls.
        val bitmaps: Pair<Bitmap, Bitmap>? = if (getTabIndex(tabIndexState) == 0) {
            val path = task.path
            if (path != null) getDarwView(darwViewState)?.exportBitmaps(path) else null
        } else {
            val path = task.path
            if (path != null) getRemoveView(removeViewState)?.exportBitmaps(path) else null
        }
        val format = Bitmap.CompressFormat.JPEG
        ImageUtil.save(bitmaps?.first, orgPath, format)
        ImageUtil.save(bitmaps?.second, maskPath, format)
        // The two size entries are passed as the last two arguments of removeImageWatermark.
        val size = ImageUtil.getSize(task.path)
        val path = task.path
        if (path != null) {
            if (removeViewModel != null) {
                // loadingViewModel must be non-null here because of the !!.
                removeViewModel.submitPhotoTask(path, orgPath, maskPath, context, isWhiteUser, loadingViewModel!!, size[0], size[1])
            }
        }
        return
    }
    // Video info must already be loaded; the !! throws otherwise.
    var height = videoInfoState.value?.height!!
    var width = videoInfoState.value?.width!!
    // Rotated videos swap their dimensions
    if (rotationState?.intValue == 90 || rotationState?.intValue == 270) {
        // For example, a 1920×1080 video rotated 90 becomes width 1080 and height 1920.
        width = videoInfoState.value?.height!!
        height = videoInfoState.value?.width!!
    }
    // Regions are computed in the displayed, post-rotation frame size.
    val list = if (getTabIndex(tabIndexState) == 0) getDarwView(darwViewState)?.computeRemovePoints(width, height) else getRemoveView(removeViewState)?.collectRemovePoints(width, height)
    if (list != null) {
        for (removePoint in list) {
            removePoint.beginPosMs = 0
            // Every region starts at 0 relative to the trimmed clip and spans the whole selection:
            // start 2000 and end 7500 give durationMs 5500.
            removePoint.durationMs = (endMs.longValue - startMs.longValue).toInt()
        }
    }
    // The list may be null, which happens when the selected view is missing, and it is passed on
    // unchanged.
    scope.launch(Dispatchers.IO) {
        ExportFrameCoroutine(context, task, loadingViewModel, scope, startMs, endMs, removeViewModel, list, isWhiteUser, videoInfoState).run()
    }
}

/**
 * Bridges the exporter's frame callback into a coroutine, so cutVideoAndParse runs on IO in
 * the caller's scope.
 */
private fun onFrameExported(scope: CoroutineScope, startMs: MutableLongState, endMs: MutableLongState, loadingViewModel: LoadingDialogViewModel?, path: String, task: RemoveTask, removeViewModel: RemoveWaterViewModel?, linkViewModel: LinkViewModel, context: Context, isWhiteUser: Boolean) {
    scope.launch(Dispatchers.IO) {
        cutVideoAndParse(startMs, endMs, loadingViewModel, path, task, removeViewModel, scope, linkViewModel, context, isWhiteUser)
    }
}
