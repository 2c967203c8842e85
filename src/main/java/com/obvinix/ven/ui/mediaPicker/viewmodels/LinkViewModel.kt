/*
 * Turns a media link into a server-side analysis job, polls that job until it ends, then downloads
 * the result video into the app cache. Both entry points, parseLink and parseLinkWithParams,
 * collect a flow from LinkChain. Each collector serialises every emitted LinkPram to JSON and
 * posts it to analyzeMedia, and a returned job id starts startPolling. Polling runs in
 * viewModelScope and passes each status list to handleTaskStatus. That method drives the shared
 * LoadingDialogViewModel status, logs EventTracker events and writes errorState, jobIdState, width
 * and height, which callers observe instead of a return value.
 */
package com.obvinix.ven.ui.mediaPicker.viewmodels

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.link.LinkPram
import com.obvinix.ven.model.ve.VeResultParm
import com.obvinix.ven.network.ApiException
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request
import com.obvinix.ven.network.upload.LinkChain
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.Analytics
import unnamed.ApiClient
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.MD5Utils
import unnamed.PathUtils
import unnamed.VideoInfoReader

class LinkViewModel: BaseViewModel() {

    /**
     * Holds the latest failure, or null until one happens: either the ApiException from
     * analyzeMedia or a new one with code 1001, 1002 or 1003 built on the polling path.
     */
    val errorState = mutableStateOf<ApiException?>(null)

    /**
     * Receives the local file path of the downloaded result video once status 1 is handled and the
     * download yields a non-empty path.
     */
    val jobIdState = mutableStateOf("")

    /**
     * Set only by LinkUploadCollector when analyzeMedia returns an id; ParseLinkCollector sends
     * its own jobId inside the request instead.
     */
    var jobId = ""

    /**
     * Width and height of the downloaded video come from VideoInfoReader, or 0 when it returns no
     * info, and are written on the main dispatcher before jobIdState.
     */
    var width = 0

    var height = 0

    /**
     * Collector used by parseLink. For each non-null LinkPram it stamps the event name, sends the
     * value as JSON to analyzeMedia and, on a returned job id, records it and starts polling; null
     * emissions are skipped.
     */
    private inner class LinkUploadCollector(
        private val eventName: String,
        private val loading: LoadingDialogViewModel,
        private val context: Context,
        private val flag: Boolean,
        private val action:String,
    ) : FlowCollector<LinkPram?> {

        override suspend fun emit(value: LinkPram?) {
            if (value != null) {
                value.eventName = eventName
                val json = Gson().toJson(value)
                val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                loading.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)

                request({
                    getApiService().analyzeMedia(
                        DataHelper.user?.authorizationToken ?: "",
                        DataHelper.getDeviceId(context), flag,
                        body
                    )
                }, { myData ->
                    myData.jobId?.let { id ->
                        jobId = id
                        Analytics.d("解析视频任务-》jobId: $id")
                        DataHelper.setFileUploadTime(context, id)
                        // startPolling launches its loop and returns at once, so emit finishes
                        // without waiting for the job to end.
                        startPolling(id, loading, context, eventName, action)
                    }
                }, { myError ->
                    errorState.value = myError
                    // On failure no polling starts; the error goes to errorState and the dialog
                    // switches to the server-error status.
                    loading.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
                })
            }
        }

    }

    /**
     * Suspends until the LinkChain flow completes; each emitted value can start its own
     * analyzeMedia request and polling loop.
     */
    suspend fun parseLink(
        context: Context,
        flag: Boolean,
        link: String,
        eventName: String,
        loading: LoadingDialogViewModel,
        action: String
    ) {
        LinkChain.handle(context, link, loading)
            .collect(LinkUploadCollector(eventName, loading, context, flag,action))
    }

    /**
     * Starts an independent polling coroutine on Dispatchers.Default for one job id. The loop
     * never exits by itself; it ends only when handleTaskStatus cancels the scope for any status
     * but 2 and 4, or when viewModelScope is cleared.
     */
    fun startPolling(jobId: String, loading: LoadingDialogViewModel,context: Context,eventName: String,action: String) {
        Analytics.d("解析视频任务 Start polling $jobId")
        viewModelScope.launch(Dispatchers.Default) {
            // Poll the task status every 5 seconds until this scope is cancelled
            while (true) {
                // The body is a VeResultParm wrapping a one-element list that holds only this job
                // id, rebuilt on every pass.
                var ids: ArrayList<String> = arrayListOf()
                ids.add(jobId)
                val veResultParm = VeResultParm(ids)
                val json = Gson().toJson(veResultParm)
                val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                request({
                    getApiService().getTaskStatus(
                        DataHelper.user?.authorizationToken ?: "",
                        DataHelper.getDeviceId(context),
                        body
                    )
                }, { myData ->
                    handleTaskStatus(loading, jobId, this@launch, eventName, context, this@LinkViewModel,action, myData)
                }, { myError ->
                    onPollError(loading, this@LinkViewModel, myError)
                })
                // The delay follows each handled response, so passes are 5 seconds plus the
                // request time apart; after scope.cancel() this delay throws cancellation and ends
                // the loop.
                delay(5000)
            }
        }
    }

    /**
     * Only the first TaskModel is read; an empty list does nothing and polling continues. The
     * scope parameter is the polling coroutine, which is cancelled to stop further passes.
     */
    private fun handleTaskStatus(
        loading: LoadingDialogViewModel,
        jobId: String,
        scope: CoroutineScope,
        eventName: String?,
        context: Context,
        viewModel: LinkViewModel,
        action: String?,
        myData: List<TaskModel>
    ) {
        myData.firstOrNull()?.let { model ->
            when (model.status) {
                0 -> {
                    // Status 0 posts VeFail, stops polling and logs a failed event. Events named
                    // download go to Video_Downloading with one label; all others go to
                    // Video_Parsing with the action and the outcome.
                    loading.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                    Analytics.d("解析视频任务 ERROR $jobId")
                    // cancel() only marks the job as cancelled, so the rest of this branch still
                    // runs before the next suspension point.
                    scope.cancel()
                    if (eventName.equals("download")){
                        val bundle = Bundle().apply {
                            putString("Label1", "failed")
                        }
                        EventTracker.logEventWithBundle(context, "Video_Downloading",bundle)
                    }else{
                        val bundle = Bundle().apply {
                            putString("Label1", action)
                            putString("Label2", "failed")
                        }
                        EventTracker.logEventWithBundle(context,"Video_Parsing",bundle)
                    }
                    viewModel.errorState.value = ApiException("", 1001)
                }

                1 -> {
                    // Status 1 downloads resUrl to a cache file named from the MD5 of resUrl plus
                    // the current time, followed by the URL's extension. For example, a resUrl
                    // ending in .mp4 gives a hashed name ending in .mp4 under
                    // cache_video/RemoveWater.
                    loading.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeDone)
                    val downloadTask = ApiClient.getInstance().newRequest(
                        "https://api.example", false)
                    val fileName = MD5Utils.encrypt(model.resUrl + System.currentTimeMillis()) +  "." + FileUtils.getFileExtension(model.resUrl)
                    val file = PathUtils.getAppCacheDir() + "/cache_video/RemoveWater/$fileName"
                    FileUtils.createDir(File(file).getParentFile())
                    var videoPath = ""
                    // The download runs in viewModelScope rather than the polling scope, so the
                    // scope.cancel() below stops polling without cancelling this download.
                    viewModel.viewModelScope.launch(Dispatchers.Default) {
                        // An existing non-empty file is reused; otherwise ApiClient.download
                        // supplies the path, and an empty string from it means nothing is
                        // published.
                        videoPath = if (FileUtils.isFileExist(file) && FileUtils.getFileSize(file) > 0) {
                            file
                        } else {
                            ApiClient.getInstance()
                                .download(downloadTask, model.resUrl!!, file
                                )
                        }
                        // State updates and logging move to the main dispatcher; width and height
                        // are set before jobIdState, so observers of the path see the dimensions
                        // already in place.
                        withContext(Dispatchers.Main) {
                            if  (videoPath != "")  {
                                val videoInfo = VideoInfoReader.getVideoInfo(videoPath)
                                viewModel.width = videoInfo?.width ?: 0
                                viewModel.height = videoInfo?.height ?: 0
                                if (eventName.equals("download")){
                                    val bundle = Bundle().apply {
                                        putString("Label1", "succeed")
                                        // Duration is converted with toInt(), or 0 without video
                                        // info, before getDurationRange buckets it.
                                        putString("Label2", EventTracker.getDurationRange(videoInfo?.duration?.toInt() ?: 0
                                        ))
                                        // The size label uses whole megabytes, so 3,145,728 bytes
                                        // divided by 1024 * 1024 gives 3.
                                        putString("Label3", EventTracker.getFileSizeRange(
                                            FileUtils.getFileSize(videoPath)/ (1024 * 1024)
                                        ))
                                    }
                                    EventTracker.logEventWithBundle(context, "Video_Downloading",bundle)
                                }else{
                                    val bundle = Bundle().apply {
                                        putString("Label1", action)
                                        putString("Label2", "succeed")
                                    }
                                    EventTracker.logEventWithBundle(context,"Video_Parsing",bundle)
                                }
                                viewModel.jobIdState.value = videoPath
                            }
                        }
                    }
                    scope.cancel()
                }

                // Status 2 only refreshes the progress status, and status 4 is ignored; both leave
                // polling running.
                2 -> loading.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeProgress)
                4 -> {}
                else -> {
                    // Any other status posts VeFail, stops polling, records code 1002 and logs a
                    // failed event.
                    loading.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                    scope.cancel()
                    viewModel.errorState.value = ApiException("", 1002)
                    if (eventName.equals("download")){
                        val bundle = Bundle().apply {
                            putString("Label1", "failed")
                        }
                        EventTracker.logEventWithBundle(context, "Video_Downloading",bundle)
                    }else{
                        val bundle = Bundle().apply {
                            putString("Label1", action)
                            putString("Label2", "failed")
                        }
                        EventTracker.logEventWithBundle(context,"Video_Parsing",bundle)
                    }
                }
            }
        }
    }

    /**
     * A failed status request posts the server-error status and replaces errorState with a new
     * exception of code 1003; the exception passed in is not stored, and the loop keeps polling.
     */
    private fun onPollError(loading: LoadingDialogViewModel, viewModel: LinkViewModel, e: ApiException){
        loading.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
        viewModel.errorState.value = ApiException("", 1003)
    }

    /**
     * Collector used by parseLinkWithParams. It copies the caller's event name, job id, dimensions
     * and thumbnail URL onto the emitted LinkPram before sending it. Unlike LinkUploadCollector,
     * it sends a request even for a null emission and leaves the jobId field unchanged.
     */
    private inner class ParseLinkCollector(
        private val eventName: String,
        private val jobId: String,
        private val width: Int,
        private val height: Int,
        private val thumbnailUrl: String,
        private val loading: LoadingDialogViewModel,
        private val context: Context,
        private val flag: Boolean,
        private val action: String,
    ):FlowCollector<LinkPram?>{
        override suspend fun emit(value: LinkPram?) {
            if (value != null) {
                value.eventName = eventName
            }
            if (value != null) {
                value.jobId = jobId
            }
            if (value != null) {
                value.width = width
            }
            if (value != null) {
                value.height = height
            }
            if (value != null) {
                value.thumbnailUrl = thumbnailUrl
            }

            val json = Gson().toJson(value)
            val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            loading.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)

            request({getApiService().analyzeMedia (
                DataHelper.user?.authorizationToken ?: "",
                DataHelper.getDeviceId(context),
                flag,
                body
            )},{ myData ->
                myData.jobId?.let { id ->
                    Analytics.d("解析视频任务-》jobId: $id")
                    DataHelper.setFileUploadTime(context, id)
                    // Polling uses the id returned by the server, not the jobId given to this
                    // collector.
                    startPolling(id, loading, context, eventName,action)
                }
            },{ myError ->
                errorState.value = myError
                loading.statusLiveData().postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
            })

        }

    }

    /**
     * Works like parseLink, but the flow comes from LinkChain.handleDown with the thumbnail URL,
     * and the given job id and dimensions travel in the request.
     */
    suspend fun parseLinkWithParams(
        context: Context,
        link: String,
        flag: Boolean,
        jobId: String,
        eventName: String,
        thumbnailUrl: String,
        width: Int,
        height: Int,
        loading: LoadingDialogViewModel,
        action:String,
    ) {
        LinkChain.handleDown(context, link, thumbnailUrl, loading)
            .collect(ParseLinkCollector(eventName, jobId, width, height, thumbnailUrl, loading, context, flag,action))
    }
}
