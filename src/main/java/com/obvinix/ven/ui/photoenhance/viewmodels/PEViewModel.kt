/*
 * Submits a photo for AI enhancement, then polls the server for the job's result and publishes the
 * result file path and loading-dialog statuses for the UI. submitEnhance collects upload
 * parameters from PeChain, fills in the model and size fields and posts them. ParamCollector turns
 * the response's job id into a call to startPolling, or records the error. startPolling asks for
 * the task status every five seconds on a background coroutine, and PollTaskStatus maps each reply
 * to a dialog status, caches the result file under a hashed name and logs analytics events.
 * Polling ends only when PollTaskStatus cancels the polling coroutine on a done or failed status,
 * or when viewModelScope is cleared.
 */
package com.obvinix.ven.ui.photoenhance.viewmodels

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.ve.VeResultParm
import com.obvinix.ven.model.ve.VideoEnhancerResponse
import com.obvinix.ven.network.ApiException
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.apiService
import com.obvinix.ven.network.request
import com.obvinix.ven.network.upload.PeChain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import unnamed.AiTaskTypes.AiModelTypes
import unnamed.Analytics
import unnamed.EventTracker
import unnamed.ApiClient
import unnamed.FileUtils
import unnamed.HashUtils
import unnamed.PathUtils
import unnamed.PermissionType
import unnamed.VideoModelCatalog

class PEViewModel : BaseViewModel() {

    /**
     * Holds the last failed submit response. Only showServerError sets it, and nothing here clears
     * it back to null.
     */
    val errorState = mutableStateOf<ApiException?>(null)
    suspend fun submitEnhance(
        context: Context,
        path: String,
        loadingModel: LoadingDialogViewModel,
        modelType: AiModelTypes,
        modelIndex: Int?,
        resolution: IntArray,
        width: Int,
        height: Int,
        watermarkFree: Boolean,
    ) {
        // The flow may emit null, which is skipped. Each non-null emission sends its own enhance
        // request.
        PeChain.handle(context, path, modelType, loadingModel).collect { pram ->
            if (pram != null) {
                val extension = FileUtils.getFileExtension(path)
                pram.apply {
                    // A null modelIndex falls back to index 0 of the chosen model type.
                    modelList =
                        arrayOf(VideoModelCatalog.getModelFileName(modelType, modelIndex ?: 0))
                    pid = 8802
                    // getFileExtension returns the extension without a dot, so one is added here.
                    // For a path ending in photo.jpg this gives ".jpg".
                    this.extension = ".$extension"
                    this.modelList
                    this.quality = 100
                    this.width = width
                    this.taskType = VideoModelCatalog.getModelDisplayName(modelType)
                    this.height = height
                    this.resolution = resolution
                }

                // Serialization must happen after the apply block, because Gson reads the fields
                // as they are at this moment.
                val body =
                    Gson().toJson(pram).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                // Posted before the request, so the dialog shows the start state while the call is
                // in flight.
                loadingModel.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)
                request(
                    { apiService.enhancePhoto(DataHelper.user?.authorizationToken ?: "",DataHelper.getDeviceId(context), watermarkFree,body) },
                    { response: VideoEnhancerResponse ->
                        ParamCollector.onVeResponse(
                            context,
                            this,
                            loadingModel,
                            extension,
                            modelType,
                            response
                        )
                    },
                    { error: ApiException ->
                        ParamCollector.showServerError(this, loadingModel, error)
                    })
            }
        }
    }

    /**
     * Stays empty until a finished job's file is found in the cache or has been downloaded.
     */
    val resultPath = mutableStateOf("")


    fun startPolling(
        id: String,
        context: Context,
        model: LoadingDialogViewModel,
        extension: String,
        modelType: AiModelTypes
    ) {
        Analytics.d("PE Start polling $id")
        // Runs on Dispatchers.Default. The while(true) loop ends only when this coroutine is
        // cancelled, either by PollTaskStatus through the scope passed as pollScope or by
        // viewModelScope.
        viewModelScope.launch(Dispatchers.Default) {
            while (true) {
                // No status request is sent while the dialog reports loading, but the five-second
                // delay still runs, so the check is repeated on the next tick.
                if (model.isLoading.value != true) {
                    val arrayList = arrayListOf<String>()
                    arrayList.add(id)
                    // The server takes a list of ids, and only this job's id is sent.
                    val veResultParm = VeResultParm(arrayList)
                    val body = Gson().toJson(veResultParm)
                        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    request(

                        { apiService.getTaskStatus(DataHelper.user?.authorizationToken ?: "",DataHelper.getDeviceId(context), body) },
                        { dataList: List<TaskModel> ->
                            PollTaskStatus.handleTaskResult(
                                model, id,
                                this, context, this@PEViewModel, modelType, dataList
                            )
                        },
                        { e: ApiException ->
                            PollTaskStatus.onServerError(model, e)
                        })

                }
                // Sets the polling rate. Because delay is a cancellation point, pollScope.cancel()
                // stops the loop here.
                delay(5000)
            }
        }
    }

    object PollTaskStatus {
        fun handleTaskResult(
            model: LoadingDialogViewModel,
            id: String,
            pollScope: CoroutineScope,
            context: Context,
            viewModel: PEViewModel,
            modelType: AiModelTypes,
            dataList: List<TaskModel>
        ) {
            // An empty list does nothing, and polling simply continues.
            val data = dataList.firstOrNull()
            data?.let { videoEnhanceResultModel ->
                // Status codes: 0 failed, 1 done, 2 in progress, 4 no action
                when (videoEnhanceResultModel.status) {
                    2 -> {
                        model.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeProgress)
                    }

                    1 -> {
                        model.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeDone)
                        val apiHost =
                            ApiClient.getInstance().newRequest("https://enhance-api.example", false)
                        // Example: if hashOf gives abc and the result URL ends in .png, the cache
                        // file is cacheRoot()/cache_image/ResultRes/abc.png. The same URL
                        // therefore always maps to the same file.
                        val resName = FileUtils.getFileExtension(videoEnhanceResultModel.resUrl)
                        val urlHash = HashUtils.hashOf(videoEnhanceResultModel.resUrl)
                        val cacheName = "$urlHash.$resName"
                        val resultDir = PathUtils.cacheRoot() + "/cache_image/ResultRes/"
                        val cachePath = "$resultDir$cacheName"
                        // The folder must exist before the check and the download write into it.
                        FileUtils.createDirs(File(cachePath).parentFile)
                        // An existing non-empty file is reused without a download. On this branch
                        // no Process_Result or Processing_Time event is logged.
                        if (FileUtils.fileExists(cachePath) && FileUtils.getFileSize(
                                cachePath
                            ) > 0L
                        ) {
                            viewModel.resultPath.value = cachePath
                        } else {
                            // Launched in viewModelScope and not in pollScope, so the download
                            // keeps running after pollScope.cancel() below ends the polling.
                            viewModel.viewModelScope.launch(Dispatchers.Default) {
                                val resultCachePath =
                                    ApiClient.getInstance().download(apiHost, videoEnhanceResultModel.resUrl, cachePath)
                                // The switch to Main is needed because setValue, unlike postValue,
                                // must be called on the main thread.
                                withContext(Dispatchers.Main) {
                                    // A non-empty path from the downloader is published. Any other
                                    // result is reported as a network error.
                                    if (resultCachePath != "") {
                                        viewModel.resultPath.value = resultCachePath
                                    } else {
                                        model.statusLiveData()
                                            .setValue(LoadingDialogViewModel.Companion.State.VE_NET_WORK_Error)
                                    }
                                }
                                if (resultCachePath == "") return@launch
                                val bundle = Bundle()
                                bundle.putString(
                                    "Label1",
                                    EventTracker.getEnhanceTypeName(modelType)
                                )
                                bundle.putString("Label2", "Succeed")
                                // The size is read after the download and uses integer division by
                                // 1024*1024. For example, 3,500,000 bytes gives 3 MB.
                                bundle.putString(
                                    "Label3",
                                    EventTracker.getFileSizeRange(
                                        FileUtils.getFileSize(cachePath) / (1024 * 1024)
                                    )
                                )
                                bundle.putString(
                                    "Label4",
                                    FileUtils.getFileExtension(cachePath)
                                )
                                bundle.putString(
                                    "Label5",
                                    videoEnhanceResultModel.targetWidth.toString() + "x" + videoEnhanceResultModel.targetHeight
                                )
                                bundle.putString(
                                    "Label8",
                                    "picture"
                                )
                                EventTracker.logEventWithBundle(
                                    context,
                                    "Process_Result",
                                    bundle
                                )


                                val bundle2 = Bundle()  //处理耗时
                                bundle2.putString(
                                    "Label1",
                                    EventTracker.getEnhanceTypeName(modelType)
                                )
                                // The value is the one stored under this job id by
                                // DataHelper.setFileUploadTime in onVeResponse. It is converted to
                                // Int before bucketing.
                                bundle2.putString(
                                    "Label2",
                                    EventTracker.getDurationRange(
                                        DataHelper.getFileUploadTime(
                                            context,
                                            id
                                        ).toInt()
                                    )
                                )
                                bundle2.putString(
                                    "Label3",
                                    EventTracker.getDurationRange(videoEnhanceResultModel.aiHandleDuration.toInt())
                                )
                                EventTracker.logEventWithBundle(
                                    context,
                                    "Processing_Time",
                                    bundle2
                                )
                                EventTracker.logFirstOpenEvent(
                                    context,
                                    PermissionType.current.key()
                                )

                            }
                        }
                        // Stops the polling loop as soon as a done status arrives, whether the
                        // result came from the cache or is still downloading.
                        pollScope.cancel()
                    }

                    // A failed job stops polling and logs a Process_Result event labelled
                    // "Failed_0".
                    0 -> {
                        model.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                        Analytics.d("PE ERROR $id")
                        pollScope.cancel()
                        val bundle = Bundle()
                        bundle.putString("Label1", EventTracker.getEnhanceTypeName(modelType))
                        bundle.putString(
                            "Label2",
                            "Failed_" + videoEnhanceResultModel.status
                        )
                        bundle.putString("Label8", "picture")
                        EventTracker.logEventWithBundle(
                            context,
                            "Process_Result",
                            bundle
                        )
                    }

                    // Status 4 changes nothing, so polling keeps going.
                    4 -> {
                    }

                    else -> {
                        // Any other status logs a failure event but does not cancel, so the event
                        // repeats on every poll while that status lasts.
                        val bundle = Bundle()
                        bundle.putString("Label1", EventTracker.getEnhanceTypeName(modelType))
                        bundle.putString(
                            "Label2",
                            "Failed_" + videoEnhanceResultModel.status
                        )
                        bundle.putString("Label8", "picture")
                        EventTracker.logEventWithBundle(
                            context,
                            "Process_Result",
                            bundle
                        )
                    }
                }
            }
        }

        /**
         * The error is not stored, and polling continues with the next tick.
         */
        fun onServerError(model: LoadingDialogViewModel, e: ApiException?) {
            model.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
        }
    }

    object ParamCollector {
        fun onVeResponse(
            context: Context,
            model: PEViewModel,
            loadingModel: LoadingDialogViewModel,
            extension: String,
            modelType: AiModelTypes,
            response: VideoEnhancerResponse
        ) {
            // With no jobId, polling never starts, and the dialog is left at the status posted
            // before the request.
            response.jobId?.let {
                Analytics.d("PE增强任务-》jobId: $it")
                // Recorded before polling starts, so the Processing_Time event can later read it
                // under the same id.
                DataHelper.setFileUploadTime(context, it)
                model.startPolling(it, context, loadingModel, extension, modelType)
            }
        }

        fun showServerError(
            model: PEViewModel,
            loadingModel: LoadingDialogViewModel,
            error: ApiException?
        ) {
            // The error is kept for the UI and then the dialog is switched to the server-error
            // status.
            model.errorState.value = error
            loadingModel.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
        }
    }
}
