/*
 * Submits a video enhancement job to the server and follows it until a result file is ready.
 * Progress is shown through a shared LoadingDialogViewModel and outcomes through Compose state. A
 * job is posted by either enhanceVideo, which builds the request from the upload chain's flow, or
 * startEnhancement, which builds it from already uploaded URLs. A returned jobId starts
 * startPolling, which queries the status every five seconds and hands each reply to handleResult.
 * handleResult maps the first task's status to dialog states, cancels polling on a final outcome,
 * reuses or downloads the result file and logs analytics events.
 */
package com.obvinix.ven.ui.videoenhance.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.ve.VeResultParm
import com.obvinix.ven.model.ve.VideoEnhancerPram
import com.obvinix.ven.network.ApiException
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request
import com.obvinix.ven.network.upload.VeChain
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.AiHumanTypes
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.Analytics
import unnamed.FileUtils
import unnamed.HashUtils
import unnamed.VideoInfo
import unnamed.VideoInfoReader
import unnamed.VideoModelCatalog
import unnamed.ApiClient
import unnamed.AppStorage

/**
 * Holds the three states the UI observes. All background work is launched in viewModelScope, so it
 * ends when the view model is cleared.
 */
class VEViewModel : BaseViewModel() {
    /**
     * Set only when the submit request fails. Polling errors change the dialog state but leave
     * this untouched.
     */
    val errorState = mutableStateOf<ApiException?>(null)
    /**
     * Stays empty until a result file exists. handleResult then sets it to the cached or freshly
     * downloaded local path.
     */
    val resultPathState = mutableStateOf("")
    /**
     * Holds the source video path, not the server jobId, and only enhanceVideo writes it.
     */
    val originPathState = mutableStateOf("")

    /** The names the enhancer screen reads the result and the source path under. */
    val resultPath get() = resultPathState
    val originPath get() = originPathState

    /**
     * Suspends for as long as the flow from VeChain.handle keeps emitting, so it must be called
     * from a coroutine. Each non-null parameter object it emits is completed and submitted as its
     * own job, and null emissions are skipped.
     */
    suspend fun enhanceVideo(
        context: Context,
        originalVideoPath: String,
        ossUpload: String,
        loadingDialogViewModel: LoadingDialogViewModel,
        venFunc: AiHumanTypes.AiToolOption,
        videoInfo: VideoInfo?,
        watermarkFlag: Boolean,
        duration: Long,
        exportFrameCount: Int,
        enQueType: String = "ve",
    ) {
        // Written before the upload chain runs, so observers see the task key even if no job is
        // ever submitted.
        originPathState.value = originalVideoPath

        val pramData = VeChain.handle(
            context,
            originalVideoPath,
            ossUpload,
            venFunc,
            videoInfo,
            loadingDialogViewModel
        )
         pramData.collect { videoEnhancerPram ->
                if (videoEnhancerPram != null) {
                    val fileSuffix = FileUtils.getExtension(originalVideoPath)
                    videoEnhancerPram.opId = VideoModelCatalog.getModelDisplayName(venFunc)
                    videoEnhancerPram.pid = 8802
                    // A missing videoInfo gives a resolution of [0, 0] rather than failing.
                    videoEnhancerPram.originalResolution = intArrayOf(videoInfo?.width ?: 0, videoInfo?.height ?: 0)
                    // When getExtension returns "mp4", both extension fields become ".mp4".
                    videoEnhancerPram.extension = "." + fileSuffix
                    videoEnhancerPram.originalExtension = ".$fileSuffix"
                    videoEnhancerPram.useTimesOrCoin = 2
                    // The frame rate defaults to 30 when unknown, and toInt truncates, so 29.97 is
                    // sent as 29.
                    videoEnhancerPram.fps = (videoInfo?.fps ?: 30.0).toInt()
                    // Only the FACE_VE option carries exportFrameCount as modelMultiple. Other
                    // options leave the field as the chain produced it.
                    if (venFunc == AiHumanTypes.AiToolOption.FACE_VE) {
                        videoEnhancerPram.modelMultiple = exportFrameCount
                    }
                    // Serialized after every field is set, so later changes to the object do not
                    // reach the request.
                    val bodyJson = Gson().toJson(videoEnhancerPram)
                    val body = bodyJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    // The dialog switches to its start state before the network call, so the
                    // submission shows as in progress.
                    loadingDialogViewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)
                    // The token falls back to an empty string when no user is stored. The duration
                    // is sent as a double alongside the watermark flag and the JSON body.
                    request(
                        block = {
                            val authToken = DataHelper.getUser()?.authorizationToken ?: ""
                            getApiService().exportVideoEnhancer(
                                authToken,
                                DataHelper.getDeviceId(context),
                                duration.toDouble(),
                                watermarkFlag,
                                body
                            )
                        },
                        onSuccess = { response ->
                            val jobId = response.jobId
                            if (jobId != null) {
                                // A response without a jobId ends the flow here: no polling starts
                                // and the dialog stays in its start state.
                                Analytics.d("增强任务-》jobId: $jobId")
                                // The time is stored under the jobId so that handleResult can read
                                // it back for the Processing_Time event.
                                DataHelper.setFileUploadTime(context, jobId)
                                // enQueType becomes the key that handleResult uses to pick the
                                // analytics event name.
                                startPolling(
                                    jobId,
                                    context,
                                    loadingDialogViewModel,
                                    fileSuffix!!,
                                    videoInfo,
                                    originalVideoPath,
                                    venFunc,
                                    enQueType
                                )
                            }
                        },
                        onError = { error ->
                            errorState.value = error
                            loadingDialogViewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
                        }
                    )
                }
        }
    }

    /**
     * Performs the same submission as enhanceVideo for files that are already uploaded. The
     * request is built directly from the given video and image URLs and runs in its own coroutine,
     * so callers need not suspend, and originPathState is not touched.
     */
    fun startEnhancement(
        context: Context,
        watermarkFlag: Boolean,
        originalVideoPath: String,
        oSSUpload: String,
        oSSUploadImage: String,
        venFunc: AiHumanTypes.AiToolOption,
        videoInfo: VideoInfo?,
        loadingDialogViewModel: LoadingDialogViewModel,
        duration: Long,
        exportFrameCount: Int,
        source: String
    ) {
        viewModelScope.launch {
            val suffix = FileUtils.getExtension(originalVideoPath)
            // Positional arguments: the video URL goes second and the image URL eighth. Resolution
            // and frame rate use the same defaults as in enhanceVideo.
            val pram = VideoEnhancerPram(
                VideoModelCatalog.getModelDisplayName(venFunc),
                oSSUpload,
                intArrayOf(videoInfo?.width ?: 0, videoInfo?.height ?: 0),
                ".$suffix",
                ".$suffix",
                8802,
                2,
                oSSUploadImage,
                (videoInfo?.fps ?: 30.0).toInt()
            )
            if (venFunc == AiHumanTypes.AiToolOption.FACE_VE) {
                pram.modelMultiple = exportFrameCount
            }
            val body = Gson().toJson(pram).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            loadingDialogViewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)
            request(
                block = {
                    val authToken = DataHelper.getUser()?.authorizationToken ?: ""
                    getApiService().exportVideoEnhancer(
                        authToken,
                        DataHelper.getDeviceId(context),
                        duration.toDouble(),
                        watermarkFlag,
                        body
                    )
                },
                onSuccess = { response ->
                    val jobId = response.jobId
                    if (jobId != null) {
                        Analytics.d("增强任务-》jobId: $jobId")
                        DataHelper.setFileUploadTime(context, jobId)
                        // source is passed as the polling key, so "task_list" makes handleResult
                        // log Retry_Results instead of Process_Result.
                        startPolling(
                            jobId,
                            context,
                            loadingDialogViewModel,
                            suffix!!,
                            videoInfo,
                            originalVideoPath,
                            venFunc,
                            source
                        )
                    }
                },
                onError = { error ->
                    errorState.value = error
                    loadingDialogViewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
                }
            )
        }
    }

    /**
     * Runs the status loop on Dispatchers.Default. The loop has no exit of its own and ends only
     * when handleResult cancels the scope it receives or viewModelScope is cleared.
     */
    private fun startPolling(
        jobId: String,
        context: Context,
        loadingDialogViewModel: LoadingDialogViewModel,
        fileExtension: String,
        videoInfo: VideoInfo?,
        taskId: String,
        venFunc: AiHumanTypes.AiToolOption,
        enQueType: String
    ) {
        Analytics.d("VE Start polling $jobId")
        viewModelScope.launch(Dispatchers.Default) {
            // Query the task status every 5 seconds until handleResult cancels this scope
            while (true) {
                // While pollingPaused is true, the loop goes straight back to this check, skipping
                // both the request and the five-second delay.
                if (loadingDialogViewModel.pollingPaused.value == true) {
                    continue
                }
                // The status body is rebuilt each round as a one-element list holding the jobId.
                val paramsList = ArrayList<String>()
                paramsList.add(jobId)
                val pollParm = VeResultParm(paramsList)
                val pollBody =
                    Gson().toJson(pollParm).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                // A failed status request only changes the dialog state. The loop is not stopped
                // and tries again after the delay.
                request(
                    block = {
                        val authToken = DataHelper.getUser()?.authorizationToken ?: ""
                        getApiService().getTaskStatus(authToken, DataHelper.getDeviceId(context), pollBody)
                    },
                    onSuccess = { tasks ->
                        handleResult(
                            loadingDialogViewModel,
                            jobId,
                            this,
                            enQueType,
                            context,
                            this@VEViewModel,
                            venFunc,
                            tasks
                        )
                    },
                    onError = { error ->
                        loadingDialogViewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
                    }
                )
                // The delay follows each handled reply, so consecutive checks are five seconds
                // plus the request time apart.
                delay(5000L)
            }
        }
    }

    /**
     * Acts only on the first task of the reply, so an empty list changes nothing and polling
     * continues. viewModel is the same instance as this, passed through explicitly.
     */
    private fun handleResult(
        loadingDialogVM: LoadingDialogViewModel,
        jobId: String,
        scope: CoroutineScope,
        keyFrom: String,
        context: Context,
        viewModel: VEViewModel,
        venFunc: AiHumanTypes.AiToolOption,
        res: List<TaskModel>
    ) {
        val taskRes = res.firstOrNull()
        if (taskRes != null) {
            // Statuses 0 and 1 are final and cancel polling. Status 2 updates the progress state,
            // 4 is ignored, and any other value only logs an event.
            when (taskRes.status) {
                0 -> {
                    loadingDialogVM.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                    Analytics.d("VE ERROR $jobId")
                    // Cancelling the polling scope ends the while loop at its next suspension
                    // point, so no further status requests are sent.
                    scope.cancel()
                    // keyFrom "task_list" selects Retry_Results. Every other key, including the
                    // default "ve", gives Process_Result.
                    val eventName = if (keyFrom == "task_list") "Retry_Results" else "Process_Result"
                    val bundleFailed = Bundle()
                    bundleFailed.putString("Label1", AnalyticsTracker.getEnhanceTypeName(venFunc))
                    bundleFailed.putString("Label2", "Failed_${taskRes.status}")
                    bundleFailed.putString("Label8", "video")
                    AnalyticsTracker.logEventWithBundle(context, eventName, bundleFailed)
                }
                1 -> {
                    val resUrl = taskRes.resUrl
                    // Status 1 without a result URL is still final: the dialog shows failure and
                    // the scope is cancelled below.
                    if (resUrl == null) {
                        loadingDialogVM.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                    } else {
                        loadingDialogVM.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeDone)
                        val baseUrl = ApiClient.getInstance().newRequest("https://api.enhancer.example", false)
                        val suffix = FileUtils.getExtension(resUrl)
                        val fileNameHash = HashUtils.getHash(resUrl)
                        // The file name is the hash of the result URL, which lets a later poll or
                        // retry find an earlier download. A URL ending in .mp4 is stored as
                        // <hash>.mp4 under cache_video/ResultRes.
                        val destPath = "${AppStorage.getCacheDir()}/cache_video/ResultRes/$fileNameHash.$suffix"
                        FileUtils.createDirs(File(destPath).parentFile)
                        // Reuse an already downloaded result, otherwise download it
                        if (FileUtils.exists(destPath) && FileUtils.getFileSize(destPath) > 0L) {
                            // A cached file is reused only if it is non-empty. In this branch no
                            // success analytics are logged.
                            viewModel.resultPathState.value = destPath
                        } else {
                            // The download runs in viewModelScope rather than in the polling
                            // scope, so the cancel below does not stop it.
                            viewModel.viewModelScope.launch(Dispatchers.Default) {
                                val resultPath = ApiClient.getInstance().download(baseUrl, resUrl, destPath)
                                // State updates switch to the main thread. An empty path from
                                // downloadVideo is treated as a network failure.
                                withContext(Dispatchers.Main) {
                                    if (resultPath != "") {
                                        viewModel.resultPathState.value = resultPath
                                    } else {
                                        loadingDialogVM.loadingState.value = LoadingDialogViewModel.Companion.State.VE_NET_WORK_Error
                                    }
                                }
                                if (resultPath == "") return@launch
                                // Analytics run after the state update, back on the background
                                // thread, and read the file at destPath for its duration and frame
                                // rate.
                                val fpsInfo = VideoInfoReader.getVideoInfo(destPath)
                                val evt = if (keyFrom == "task_list") "Retry_Results" else "Process_Result"
                                val bundleRes = Bundle()
                                bundleRes.putString("Label1", AnalyticsTracker.getEnhanceTypeName(venFunc))
                                bundleRes.putString("Label2", "Succeed")
                                // Size is counted in whole megabytes by integer division, so
                                // 5,500,000 bytes gives 5.
                                bundleRes.putString("Label3", AnalyticsTracker.getFileSizeRange(FileUtils.getFileSize(destPath) / (1024 * 1024)))
                                bundleRes.putString("Label4", FileUtils.getExtension(destPath))
                                bundleRes.putString("Label5", "${taskRes.width}x${taskRes.height}")
                                bundleRes.putString("Label6", AnalyticsTracker.getDurationRange(fpsInfo?.duration?.toInt() ?: 0))
                                bundleRes.putString("Label7", AnalyticsTracker.getFpsRange(fpsInfo?.fps?.toInt() ?: 0))
                                bundleRes.putString("Label8", "video")
                                AnalyticsTracker.logEventWithBundle(context, evt, bundleRes)

                                // Processing_Time pairs the value stored by setFileUploadTime for
                                // this jobId with the server's aiHandleDuration, both bucketed by
                                // getDurationRange.
                                val bundleTime = Bundle()
                                bundleTime.putString("Label1", AnalyticsTracker.getEnhanceTypeName(venFunc))
                                bundleTime.putString("Label2", AnalyticsTracker.getDurationRange(DataHelper.getFileUploadTime(context, jobId).toInt()))
                                bundleTime.putString("Label3", AnalyticsTracker.getDurationRange(taskRes.aiHandleDuration.toInt()))
                                AnalyticsTracker.logEventWithBundle(context, "Processing_Time", bundleTime)
                                AnalyticsTracker.logFirstOpenEvent(context, AppConfig.getFirstOpenKey())
                            }
                        }
                    }
                    // Reached for both outcomes of status 1, so polling ends whether or not a URL
                    // came back.
                    scope.cancel()
                }
                // The task is still processing: the dialog shows progress and the next poll
                // follows after the delay.
                2 -> {
                    loadingDialogVM.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeProgress)
                }
                // Status 4 changes nothing, and polling continues.
                4 -> {}
                else -> {
                    // Status values other than 0, 1, 2 and 4 are logged with their number in
                    // Label2, for example Failed_3. The loop is not cancelled, so the event
                    // repeats on every poll that returns such a status.
                    val evt = if (keyFrom == "task_list") "Retry_Results" else "Process_Result"
                    val bundleErrFail = Bundle()
                    bundleErrFail.putString("Label1", AnalyticsTracker.getEnhanceTypeName(venFunc))
                    bundleErrFail.putString("Label2", "Failed_${taskRes.status}")
                    bundleErrFail.putString("Label8", "video")
                    AnalyticsTracker.logEventWithBundle(context, evt, bundleErrFail)
                }
            }
        }
    }
}
