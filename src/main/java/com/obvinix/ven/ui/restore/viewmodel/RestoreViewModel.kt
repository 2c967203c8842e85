/*
 * Runs an old-photo restore job from upload to downloaded result. startRestore collects upload
 * parameters from OldPhotoRestoreChain, posts one restore request for each non-null parameter, and
 * hands the returned jobId to startPolling, its only caller. startPolling queries the task status
 * every five seconds on the IO dispatcher and moves the shared LoadingDialogViewModel through its
 * dialog states. On success it downloads the result into a local cache and publishes the path
 * through resultUrl. Success, failure and timing are reported to AnalyticsTracker, while
 * resultUrl, fileName and apiError are Compose state for the UI to observe.
 */
package com.obvinix.ven.ui.restore.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.restore.OldPhotoRestoreParm
import com.obvinix.ven.model.user.ErrorMessage
import com.obvinix.ven.model.ve.VeResultParm
import com.obvinix.ven.network.ApiException
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request
import com.obvinix.ven.network.upload.OldPhotoRestoreChain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.AiHumanTypes
import unnamed.Analytics
import unnamed.AnalyticsTracker
import unnamed.AppPaths
import unnamed.FileUtils
import unnamed.GsonHolder
import unnamed.Md5Utils
import unnamed.ApiClient
import unnamed.PermissionType
import unnamed.StringRes
import unnamed.ToastType
import unnamed.ToastUtils2
import java.io.File

class RestoreViewModel : BaseViewModel() {
    /**
     * Local file path of the downloaded result. It stays empty until a poll reports success and
     * the download returns a non-empty path.
     */
    var resultUrl = mutableStateOf("")
    var fileName = mutableStateOf("")
    /**
     * Set only by the error callback of the restore request. Polling errors change the loading
     * dialog but leave this untouched.
     */
    var apiError = mutableStateOf<ApiException?>(null)

    private fun startPolling(
        jobId: String,
        loadingViewModel: LoadingDialogViewModel,
        context: Context,
        eventName: String
    ){
        Analytics.d("OldPhotoRestore Start polling $jobId")
        viewModelScope.launch(Dispatchers.IO) {
            // Query the task status every 5 seconds until the task finishes or fails
            while (true){
                // The request body is rebuilt on every pass as a one-element task list holding
                // jobId.
                val taskList=ArrayList<String>()
                taskList.add(jobId)
                var vePartnerTask =VeResultParm(taskList)
                val json = Gson().toJson(vePartnerTask)
                val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                request({
                    getApiService().getTaskStatus(DataHelper.user?.authorizationToken?:"", DataHelper.getDeviceId(context), body)
                },{
                    vePartnerTask->
                    val headTask = vePartnerTask.firstOrNull()
                    headTask?.run {
                        // Status 1 finishes the job, 2 shows progress, 4 is ignored, and 0 and 8
                        // stop polling with a failure dialog. Any other value is logged as
                        // Failed_<status> and polling continues.
                        when(status){
                            1->{
                                loadingViewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeDone)
                                val okhttpHelp = ApiClient.getInstance().newRequest("https://restore.service.example", false)
                                val extensionName = FileUtils.getFileExtension(resUrl)
                                // The cache name is the MD5 of the result URL plus that URL's
                                // extension, so the same result URL always maps to the same file,
                                // e.g. a URL ending in .png becomes <md5>.png under
                                // cache_image/ResultRes.
                                val fileMD5 = Md5Utils.md5(resUrl)
                                val fileStoreName = "$fileMD5.$extensionName"
                                val localPath = "${AppPaths.getRootDir()}/cache_image/ResultRes/${fileStoreName}"
                                FileUtils.createOrExistsDir(File(localPath).parentFile)
                                // This download runs as a separate child of viewModelScope, not of
                                // the polling coroutine, so the cancel below stops polling without
                                // aborting the download.
                                viewModelScope.launch(Dispatchers.IO) {
                                // A cached file with non-zero length is reused instead of being
                                // downloaded again.
                                var fileOutPath = if(FileUtils.isFileExists(localPath) && FileUtils.getFileLength(localPath)>0){
                                        localPath
                                    }else{
                                        ApiClient.getInstance().download(okhttpHelp, resUrl, localPath)
                                    }
                                    // Compose state and LiveData's value setter must be written on
                                    // the main thread, which is why this block switches
                                    // dispatcher.
                                    withContext(Dispatchers.Main){
                                        // An empty path from downloadFile counts as a failed
                                        // download and shows the network-error dialog instead of a
                                        // result.
                                        if(fileOutPath!= ""){
                                            this@RestoreViewModel.resultUrl.value = fileOutPath
                                        }else{
                                            loadingViewModel.loadingState.value = LoadingDialogViewModel.Companion.State.VE_NET_WORK_Error
                                        }
                                    }
                                    if(fileOutPath == "") return@launch
                                    // An eventName of "task_list" reports under Retry_Results.
                                    // Every other caller, including the default
                                    // "old_photo_restore", reports under Process_Result.
                                    val inputEventName = when (eventName) {
                                        "task_list" -> {
                                            "Retry_Results"
                                        }
                                        else -> "Process_Result"
                                    }
                                    AnalyticsTracker.logEventWithBundle(context,inputEventName, Bundle().apply {
                                        putString("Label1", AnalyticsTracker.getEnhanceTypeName(AiHumanTypes.AiToolOption.Old_Photo_Restore))
                                        putString("Label2","Succeed")
                                        // The size is converted to whole megabytes by integer
                                        // division, e.g. 3,500,000 bytes / 1,048,576 gives 3.
                                        putString("Label3",AnalyticsTracker.getFileSizeRange(FileUtils.getFileLength(localPath)/(1024*1024)))
                                        putString("Label4", FileUtils.getFileExtension(localPath))
                                        putString("Label5",width.toString()+"x"+height.toString())
                                        putString("Label8","picture")
                                    })
                                    AnalyticsTracker.logEventWithBundle(context,"Processing_Time",Bundle().apply {
                                        putString("Label1",AnalyticsTracker.getEnhanceTypeName(AiHumanTypes.AiToolOption.Old_Photo_Restore))
                                        // Reads the value that startRestore stored with
                                        // setFileUploadTime under the same jobId.
                                        val uploadTime = DataHelper.getFileUploadTime(context,jobId).toInt()
                                        putString("Label2",AnalyticsTracker.getDurationRange(taskDuration = uploadTime))
                                        putString("Label3",AnalyticsTracker.getDurationRange(taskDuration = aiHandleDuration.toInt()))
                                    })
                                    AnalyticsTracker.logFirstOpenEvent(context,PermissionType.getCurrent())
                                }
                                // Stops the polling loop once the result has been handed off to
                                // the download coroutine.
                                this@launch.cancel()
                            }
                            2->{
                                loadingViewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeProgress)
                            }
                            4->{}
                            0,8->{
                                if(status==8){
                                    loadingViewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.NSFW_Error)
                                }else{
                                    loadingViewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                                }
                                Analytics.d("OldPhotoRestore ERROR $jobId")
                                // The analytics code after this cancel still runs, because the
                                // coroutine only stops at its next suspension point.
                                this@launch.cancel()
                                val inputEventName = when (eventName) {
                                    "task_list" -> {
                                        "Retry_Results"
                                    }
                                    else -> "Process_Result"
                                }
                                AnalyticsTracker.logEventWithBundle(context,inputEventName, Bundle().apply {
                                    putString("Label1", AnalyticsTracker.getEnhanceTypeName(AiHumanTypes.AiToolOption.Old_Photo_Restore))
                                    putString("Label2","Failed_0")
                                })
                            }
                            else->{
                                // No cancel happens here, so an unlisted status keeps the loop
                                // polling indefinitely.
                                val inputEventName = when (eventName) {
                                    "task_list" -> {
                                        "Retry_Results"
                                    }
                                    else -> "Process_Result"
                                }
                                AnalyticsTracker.logEventWithBundle(context,inputEventName, Bundle().apply {
                                    putString("Label1", AnalyticsTracker.getEnhanceTypeName(AiHumanTypes.AiToolOption.Old_Photo_Restore))
                                    putString("Label2","Failed_$status")
                                })
                            }
                        }
                    }
                },{
                    // A failed status request shows the server-error dialog but does not stop
                    // polling, so the next pass retries after the delay.
                    loadingViewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
                })
                delay(5000)
            }
        }
    }


    /**
     * Suspends until the chain's flow completes. Null emissions are skipped, and each non-null
     * parameter sends its own restore request.
     */
    suspend fun startRestore(
        context: Context,
        filePath:String,
        fileName:String,
        quality: String,
        width: Int,
        height: Int,
        loading: LoadingDialogViewModel,
        eventName: String = "old_photo_restore"
    ) {
        this.fileName.value = fileName
        val restoreFlow = OldPhotoRestoreChain.handle(context, filePath, loading)
        restoreFlow
            .collect { restoreParam: OldPhotoRestoreParm? ->
                if(restoreParam!=null){
                    restoreParam.safetyTolerance = 2
                    restoreParam.quality = quality
                    restoreParam.width = width
                    restoreParam.height = height
                    // config is assigned the JSON of the parameter before that assignment, so it
                    // carries the previous config value. The full object, config string included,
                    // is then serialized again as the request body.
                    restoreParam.config = Gson().toJson(restoreParam)
                    val json = Gson().toJson(restoreParam)
                    val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    // The start dialog is posted before the request, so the UI moves out of the
                    // upload stage even while waiting for the server.
                    loading.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)
                    request({
                        getApiService().restoreOldImage(DataHelper.user?.authorizationToken ?: "", DataHelper.getDeviceId(context), body)
                    },{
                        data ->
                        val jobId = data.jobId
                        // With a null jobId no polling starts, and the dialog stays in its start
                        // state.
                        if(jobId!=null) {
                            Analytics.d("老照片修复任务-》jobId: ${jobId}")
                            // Records the upload time under jobId for the Processing_Time event
                            // that startPolling logs on success.
                            DataHelper.setFileUploadTime(context, jobId)
                            startPolling(jobId,loading,context,eventName)
                        }
                    },{
                        error ->
                        try {
                            // Error bodies with code 110402006 show the daily usage-limit toast. A
                            // body that cannot be parsed skips only this toast.
                            val parse = GsonHolder.getGson().fromJson(error.errorBody, ErrorMessage::class.java)
                            if(parse.code == 110402006) {
                                ToastUtils2.showToast(StringRes.feature_usage_limit_reached_today,context, ToastType.ERROR)
                            }
                        }catch (e:Throwable){
                            // an unparsable error body only skips the limit toast
                        }
                        // The error is stored and the server-error dialog shown whether or not the
                        // body could be parsed.
                        apiError.value = error
                        loading.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
                    })
                }
            }
    }

}
