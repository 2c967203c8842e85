/*
 * Submits a background-removal job for a media file to a remote API. It then polls the job status
 * every five seconds until the job succeeds or fails, downloads the result into the app cache and
 * exposes its local path. There are two entry points that send the same submit request:
 * startRemoveBg builds the body from references that are already uploaded, and uploadAndCollect
 * collects a flow from RemoveBgChain and lets RemoveBgEmitter send each emitted parameter. Both
 * paths pass the returned job id to startPolling, and its status handling drives the shared
 * LoadingDialogViewModel state and logs analytics events.
 */
package com.obvinix.ven.ui.removebg.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.removebg.RemoveBgPram
import com.obvinix.ven.model.removebg.RemoveBgResponse
import com.obvinix.ven.model.ve.VeResultParm
import com.obvinix.ven.network.ApiException
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.apiService
import com.obvinix.ven.network.request
import com.obvinix.ven.network.upload.RemoveBgChain
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.AiTaskTypes
import unnamed.Analytics
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.HashUtils
import unnamed.ApiClient
import unnamed.PermissionType
import unnamed.StorageUtils
import unnamed.VideoInfo
import unnamed.VideoInfoReader

class RemoveBgViewModel : BaseViewModel() {

    /**
     * Compose state that holds the ApiException from a failed submit; it stays null until a submit
     * fails and nothing here resets it.
     */
    val errorState = mutableStateOf<Any?>(null)
    /**
     * Local path of the downloaded result; it is an empty string until a download finishes and is
     * only written on the main dispatcher.
     */
    val resultPath = mutableStateOf("")

    /**
     * Flow collector used by uploadAndCollect; every non-null RemoveBgPram from the upload chain
     * triggers one submit request, using the values captured at construction.
     */
    internal class RemoveBgEmitter(
        val viewModel: RemoveBgViewModel,
        private val videoInfo: VideoInfo?,
        private val loading: LoadingDialogViewModel,
        private val duration: Long,
        private val context: Context,
        private val isImage: Boolean,
        private val originalPath: String,
        private val source: String
    ) : FlowCollector<RemoveBgPram?> {

        // Called once per flow value, so several emissions submit several jobs and start several
        // polling loops.
        override suspend fun emit(value: RemoveBgPram?) {
            sendPram(value)
        }

        private suspend fun sendPram(pram: RemoveBgPram?) {
            // Null emissions are skipped without touching the loading state.
            if (pram == null) return

            // The emitted parameter is changed in place before it is serialised: the fixed pid and
            // the videoInfo dimensions overwrite what the chain set, and the dimensions fall back
            // to 0 when videoInfo is null.
            pram.pid = 8802
            pram.width = videoInfo?.width ?: 0
            pram.height = videoInfo?.height ?: 0

            val json = pram.let { Gson().toJson(it) }
            val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            // postValue is used because emit may run off the main thread.
            loading.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)
            // On success, onSubmitSuccess starts polling; on failure, onSubmitError records the
            // error and posts the server-error state.
            request(
                viewModel,
                { apiService.removeVideoBackground("${DataHelper.getUser()?.authorizationToken?:""}",duration.toDouble(),
                    DataHelper.getDeviceId(context), isImage, body) },
                { MyData->
                    viewModel.onSubmitSuccess(
                        context,
                        viewModel,
                        loading,
                        originalPath,
                        videoInfo,
                        source,
                        MyData
                    )
                },
                {myError->
                    viewModel.onSubmitError(
                        viewModel,
                        loading,
                        myError
                    )
                })
        }
    }

    /**
     * Submits a job from already uploaded references without running the upload chain; the success
     * and error handling matches RemoveBgEmitter but is written inline.
     */
    fun startRemoveBg(
        context: Context,
        isImage: Boolean,
        originalVideoPath: String,
        oSSUpload: String,
        oSSUploadImage: String,
        videoInfo: VideoInfo?,
        loadingDialogViewModel: LoadingDialogViewModel,
        duration: Long,
        source: String,
    ){
        viewModelScope.launch {
            FileUtils.extension(originalVideoPath)
            // Width and height fall back to 0 when videoInfo is null.
            val pram = RemoveBgPram(oSSUpload,oSSUploadImage,videoInfo?.width?:0,videoInfo?.height?:0,8802,)

            val json = pram.let { Gson().toJson(it) }
            val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            // The start state is posted before the network call, so the dialog appears even if the
            // request fails at once.
            loadingDialogViewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)
            request(
                this@RemoveBgViewModel,
                { apiService.removeVideoBackground("${DataHelper.getUser()?.authorizationToken ?: ""}",duration.toDouble(),
                    DataHelper.getDeviceId(context), isImage, body) },
                {MyData->
                    val jobId = MyData.job_id
                    // A response without job_id starts no polling, and the loading state stays at
                    // VE_File_VeStart.
                    if (jobId != null) {
                        Analytics.d("抠图任务-》jobId: $jobId")
                        // Stores an upload time keyed by jobId; handlePollResult reads it back for
                        // the Processing_Time event.
                        DataHelper.setFileUploadTime(context, jobId)
                        this@RemoveBgViewModel.startPolling(jobId, loadingDialogViewModel, originalVideoPath, context, videoInfo, source)
                    }
                },
                {
                    // Same effect as onSubmitError: keep the exception for the UI and show the
                    // server-error state.
                    errorState.value = it
                    loadingDialogViewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
                })
        }
    }

    /**
     * Launches an IO coroutine that asks for the status of jobId every five seconds; the loop ends
     * only when handlePollResult cancels its scope on any status but 2 or 4, or when viewModelScope
     * is cleared.
     */
    private fun startPolling(
        jobId: String,
        loading: LoadingDialogViewModel,
        originalPath: String,
        context: Context,
        videoInfo: VideoInfo?,
        source: String
    ) {
        Analytics.d("RemoveBg Start polling $jobId")
        viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                // The status endpoint takes a list of ids, so a one-element list is wrapped in
                // VeResultParm and serialised again each round.
                val ids = arrayListOf<String>()
                ids.add(jobId)
                val pram = VeResultParm(ids)

                val json = pram.let { Gson().toJson(it) }
                val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                // The success handler passes this as dm, which is the scope handlePollResult
                // cancels to end the loop.
                request(
                    this@RemoveBgViewModel,
                    { apiService.getTaskStatus("${DataHelper.getUser()?.authorizationToken ?: ""}", DataHelper.getDeviceId(context), body) },
                    { dataArray ->
                        handlePollResult(
                            loading = loading,
                            jobId = jobId,
                            dm = this,
                            source = source,
                            context = context,
                            viewModel = this@RemoveBgViewModel,
                            dataArray = dataArray
                        )
                    },
                    { handleServerError(loading, it) }
                )
                // The wait follows every round, including server errors, so a failed status
                // request is retried five seconds later instead of ending the loop.
                delay(5_000)
            }
        }
    }

    /**
     * Maps a task status to a dialog state: 0 fails and stops polling, 1 downloads the result and
     * stops polling, 2 reports progress, and 4 does nothing. Any other code fails as 0 does, so for
     * status 3 failure is posted, "Failed_3" is logged and no further poll is sent.
     */
    private fun handlePollResult(
        loading: LoadingDialogViewModel,
        jobId: String,
        dm: CoroutineScope,
        source: String,
        context: Context,
        viewModel: RemoveBgViewModel,
        dataArray: List<TaskModel?>
    ) {
        // An empty status list is ignored and polling carries on.
        val taskInfo = dataArray.firstOrNull() ?: return
        when (taskInfo.status) {
            0 -> { // 失败
                loading.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                Analytics.d("RemoveBg ERROR $jobId")
                // Cancelling dm ends the polling loop; the event logging below still runs because
                // this function does not suspend.
                dm.cancel()
                // Events go under Retry_Results when the job came from the task list, otherwise
                // under Process_Result; the same rule is repeated below.
                val triggerId = if (source == "task_list") "Retry_Results" else "Process_Result"
                val params = Bundle().apply {
                    putString("Label1", EventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.AI_Cutout))
                    putString("Label2", "Failed_${taskInfo.status}")
                    putString("Label8", "video")
                }
                EventTracker.logEventWithBundle(context, triggerId, params)
            }

            1 -> { // 成功
                "RemoveBgViewModel|  doPolling : $taskInfo"
                // A success without resUrl posts failure, yet polling is still cancelled at the
                // end of this branch.
                val resUrl = taskInfo.resUrl
                if (resUrl == null) {
                    loading.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                } else {
                    // Done is posted before the download starts, so resultPath is updated only
                    // later, once the file is local.
                    loading.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeDone)

                    // 走抠图下载逻辑
                    val ossConfig = ApiClient.getInstance().newRequest("https://media-api.example", false)

                    val ext = FileUtils.extension(resUrl)
                    // The cache name is derived from the URL, so the same result URL always maps
                    // to the same path, which the existence check below relies on.
                    val name = HashUtils.md5(resUrl) + "." + ext
                    val path = StorageUtils.getAppCacheDir() + "/cache_video/ResultRes/" + name
                    FileUtils.mkdirs(File(path).parentFile)

                    // The download runs in a new viewModelScope coroutine rather than in dm, so
                    // cancelling dm at the end of this branch does not stop it.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        var localPath = ""
                        // A non-empty file already at the path is reused instead of being fetched
                        // again.
                        if (FileUtils.exists(path) && FileUtils.size(path) > 0) {
                            localPath = path
                        } else {
                            // The returned string is taken as the local path, and an empty string
                            // is treated as a failed download.
                            localPath = ApiClient
                                .getInstance()
                                .download(ossConfig, resUrl, path)
                        }

                        // Compose state and the direct value assignment in setNetworkError both
                        // need the main thread.
                        withContext(Dispatchers.Main) {
                            if (localPath != "") viewModel.resultPath.value = localPath else {
                                setNetworkError(loading)
                            }
                        }

                        if (localPath == "") return@launch

                        // Result metadata feeds the event labels; null fields show as "null" in
                        // Label5 and fall back to 0 for the duration and fps buckets.
                        val videoInfo1Result = VideoInfoReader.readVideoInfo(localPath)

                        val triggerId = if (source == "task_list") "Retry_Results" else "Process_Result"
                        EventTracker.logEventWithBundle(
                            context,
                            triggerId,
                            Bundle().apply {
                                putString("Label1", EventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.AI_Cutout))
                                putString("Label2", "Succeed")
                                // The byte size is divided down to whole megabytes before
                                // bucketing, so 5,767,168 bytes becomes 5.
                                putString("Label3", EventTracker.getFileSizeRange(FileUtils.size(localPath) / (1024 * 1024)))
                                putString("Label4", FileUtils.extension(localPath))
                                putString("Label5", "${videoInfo1Result?.width}x${videoInfo1Result?.height}")
                                putString("Label6", EventTracker.getDurationRange(videoInfo1Result?.duration?.toInt() ?: 0))
                                putString("Label7", EventTracker.getFpsRange(videoInfo1Result?.fps?.toInt() ?: 0))
                                putString("Label8", "video")
                            }
                        )
                        EventTracker.logEventWithBundle(
                            context,
                            "Processing_Time",
                            Bundle().apply {
                                putString("Label1", EventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.AI_Cutout))
                                // Label2 buckets the value stored by setFileUploadTime for this
                                // job, and Label3 buckets the server-reported aiHandleDuration.
                                putString("Label2", EventTracker.getDurationRange(DataHelper.getFileUploadTime(context, jobId).toInt()))
                                putString("Label3", EventTracker.getDurationRange(taskInfo.aiHandleDuration.toInt()))
                            }
                        )

                        EventTracker.logFirstOpenEvent(context, PermissionType.getFILE_ADD_FirstDownload())
                    }
                }
                // Runs whether or not resUrl was present, so any status 1 ends polling.
                dm.cancel()
            }

            2 -> { // 处理中
                // Progress is posted again on every poll while the job is running.
                loading.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeProgress)
            }
            4 -> {

            }
            else -> { // 其他错误
                // Unknown codes fail like 0: they post failure, stop polling and log an event.
                loading.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                dm.cancel()
                val triggerId = if (source == "task_list") "Retry_Results" else "Process_Result"
                EventTracker.logEventWithBundle(
                    context,
                    triggerId,
                    Bundle().apply {
                        putString("Label1", EventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.AI_Cutout))
                        putString("Label2", "Failed_${taskInfo.status}")
                        putString("Label8", "video")
                    }
                )
            }
        }
    }

    /**
     * Server errors only change the dialog state; the exception is not stored in errorState, and
     * polling keeps running.
     */
    private fun handleServerError(loading: LoadingDialogViewModel, e: ApiException) {
        loading.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
    }

    /**
     * Assigns value rather than calling postValue, so it must be called on the main thread, as its
     * only caller here does.
     */
    private fun setNetworkError(loading: LoadingDialogViewModel) {
        loading.loadingState.value = LoadingDialogViewModel.Companion.State.VE_NET_WORK_Error
    }

    /**
     * Success path for RemoveBgEmitter; a response without job_id returns without starting
     * polling.
     */
    private fun onSubmitSuccess(
        context: Context,
        viewModel: RemoveBgViewModel,
        loading: LoadingDialogViewModel,
        originalPath: String,
        videoInfo: VideoInfo?,
        source: String,
        data: RemoveBgResponse
    ) {
        val jobId = data.job_id
        if (jobId == null) return

        Analytics.d("抠图任务-》jobId: $jobId")
        DataHelper.setFileUploadTime(context, jobId)
        viewModel.startPolling(jobId, loading, originalPath, context, videoInfo, source)
    }

    /**
     * Error path for RemoveBgEmitter; it stores the exception for the UI and posts the
     * server-error state.
     */
    private fun onSubmitError(
        viewModel: RemoveBgViewModel,
        loading: LoadingDialogViewModel,
        error: ApiException
    ) {
        viewModel.errorState.value = error
        loading.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
    }

    /**
     * Suspends until the flow from RemoveBgChain completes, submitting one job per non-null
     * emitted parameter; since source defaults to "re_bg", only "task_list" switches the analytics
     * trigger.
     */
    suspend fun uploadAndCollect(
        context: Context,
        isImages: Boolean,
        originalPath: String,
        ossUrl: String,
        loading: LoadingDialogViewModel,
        videoInfo: VideoInfo?,
        duration: Long,
        source : String = "re_bg"
    ) {
        val flow = RemoveBgChain.handle(context, originalPath, ossUrl, videoInfo, loading)
        flow.collect(
            RemoveBgEmitter(
                viewModel = this@RemoveBgViewModel,
                videoInfo = videoInfo,
                loading = loading,
                duration = duration,
                context = context,
                isImage = isImages,
                originalPath = originalPath,
                source = source,
            )
        )
    }
}
