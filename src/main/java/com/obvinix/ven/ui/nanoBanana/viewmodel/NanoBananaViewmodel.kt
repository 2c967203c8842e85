/*
 * Submits an image-generation job and then polls its status until it reaches a final outcome,
 * reporting progress to the UI. submitTask runs the upload chain's flow, sends each non-null
 * emitted item to the generation endpoint and passes the returned job id to startPolling.
 * startPolling queries the task status every five seconds, maps each status code to a
 * LoadingDialogViewModel status and logs analytics events. On success it downloads the result into
 * a local cache and publishes the path through resultMessage. Failures in submission are kept in
 * errorState.
 */
package com.obvinix.ven.ui.nanoBanana.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.ErrorMessage
import com.obvinix.ven.model.ve.VeResultParm
import com.obvinix.ven.network.ApiException
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request
import com.obvinix.ven.network.upload.NanoBananaChain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.AiHumanTypes
import unnamed.Analytics
import unnamed.ApiClient
import unnamed.AppConfig
import unnamed.FileNameUtils
import unnamed.FileUtils
import unnamed.GsonHolder
import com.blankj.utilcode.util.LogUtils
import unnamed.StoragePaths
import unnamed.StringRes
import unnamed.ToastType
import unnamed.ToastUtils2
import java.io.File

class NanoBananaViewmodel : BaseViewModel() {
    /**
     * Local path of the downloaded result image; it stays empty until a poll reports status 1 and
     * the download returns a non-empty name.
     */
    val resultMessage = mutableStateOf("")
    /**
     * Last error from the generation request, set by submitTask's error callback whether or not
     * the error body could be parsed.
     */
    val errorState = mutableStateOf<ApiException?>(null)

    /**
     * Must only be called with a job id returned by the generation endpoint; submitTask does this
     * after recording the upload time that this method later reads for the Processing_Time event.
     */
    fun startPolling(jobId:String,
                     model: LoadingDialogViewModel,
                     context: Context,
                     type:String
    ){
        LogUtils.d("nanobanana Start polling $jobId")
        viewModelScope.launch(Dispatchers.Default) {
            // Polls every 5 seconds until the scope is cancelled by a final status
            while (true) {
                // The request body is rebuilt on every iteration, and each poll asks about the
                // single job only.
                val jobIds = ArrayList<String>().also { it.add(jobId) }
                val param = VeResultParm(jobIds)
                val body = Gson().toJson(param)
                    .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                request(
                    this@NanoBananaViewmodel, {
                        // With no signed-in user the request is sent with an empty token rather
                        // than skipped.
                        val authorizationToken = DataHelper.user?.authorizationToken ?: ""
                        val deviceId = DataHelper.getDeviceId(context)
                        getApiService().getTaskStatus(authorizationToken, deviceId, body)
                    }, {
                        // Only the first returned task is inspected, and an empty response list
                        // changes nothing and polling continues.
                        it.firstOrNull()?.apply {
                            when (status) {
                                // Statuses 0 and 8 are final failures and stop polling: 8 shows
                                // the NSFW error and 0 shows the generic processing failure.
                                0, 8 -> {
                                    if (status == 8){
                                        model.status().postValue(LoadingDialogViewModel.Companion.State.NSFW_Error)
                                    }else{
                                        model.status().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                                    }
                                    LogUtils.d("nanobanana ERROR $jobId")
                                    cancel()
                                    // type "task_list" marks a retry from the task list, so the
                                    // same outcome is logged as Retry_Results there and as
                                    // Process_Result everywhere else.
                                    val eventName = if (type=="task_list") {
                                        "Retry_Results"
                                    }else{
                                        "Process_Result"
                                    }
                                    Analytics.logEventWithBundle(context, eventName, Bundle().apply {
                                        putString("Label1", Analytics.getEnhanceTypeName(AiHumanTypes.AiToolOption.Nano_Banana))
                                        putString("Label2", "Failed_${status}")
                                    })
                                }

                                1 -> {
                                    model.status().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeDone)

                                    // The download client is created separately from the status
                                    // API; resUrl is passed whole to downloadFile.
                                    val api = ApiClient.getInstance().newRequest("https://service.example", false)
                                    val ext = FileUtils.extension(resUrl)
                                    // The cache file name keeps the remote base name and
                                    // extension, so polling the same result twice maps to the same
                                    // local path.
                                    val name = FileNameUtils.baseName(resUrl).let { "$it.${ext}" }
                                    val path = "${
                                        StoragePaths.base()
                                    }/cache_image/ResultRes/$name".also {
                                        FileUtils.ensureDir(File(it).parentFile)
                                    }
                                    // The download runs in its own coroutine on viewModelScope,
                                    // not as a child of the polling coroutine, so the cancel()
                                    // after this block does not stop it.
                                    viewModelScope.launch(Dispatchers.Default) {
                                        val fileName =
                                            if (!FileUtils.exists(path) || (FileUtils.sizeOf(path) <= 0L)) {
                                                ApiClient.getInstance().download(api, resUrl, path)
                                            } else {
                                                path
                                            }
                                        // The result is published on Main because resultMessage is
                                        // Compose state, and here the dialog status uses setValue
                                        // instead of the postValue used by the background
                                        // branches.
                                        withContext(Dispatchers.Main) {
                                            // An empty name from downloadFile is treated as a
                                            // failed download and shown as a network error.
                                            if (fileName != "") {
                                                resultMessage.value = fileName
                                            } else {
                                                model.status()
                                                    .setValue(LoadingDialogViewModel.Companion.State.VE_NET_WORK_Error)
                                            }
                                        }
                                        val eventName = if (type=="task_list") {
                                            "Retry_Results"
                                        }else{
                                            "Process_Result"
                                        }

                                        Analytics.logEventWithBundle(context, eventName,
                                            Bundle().apply {
                                                putString("Label1", Analytics.getEnhanceTypeName(AiHumanTypes.AiToolOption.Nano_Banana))
                                                putString("Label2", "Succeed")
                                                // The size is reduced to whole megabytes by integer
                                                // division, for example 5,500,000 bytes gives 5,371
                                                // KB and then 5 MB, before it is mapped to a range
                                                // label.
                                                putString("Label3", Analytics.getFileSizeRange(FileUtils.sizeOf(path) / 1024 / 1024))
                                                putString("Label4", FileUtils.extension(path))
                                                putString("Label5", "${width}x${height}")
                                                putString("Label8", "picture")
                                            })
                                        Analytics.logEventWithBundle(context, "Processing_Time", Bundle().apply {
                                            putString("Label1", Analytics.getEnhanceTypeName(AiHumanTypes.AiToolOption.Nano_Banana))
                                            // The upload time recorded in submitTask under this
                                            // job id is read back here; aiHandleDuration comes
                                            // from the status response.
                                            putString("Label2", Analytics.getDurationRange(DataHelper.getFileUploadTime(context,jobId).toInt()))
                                            putString("Label3", Analytics.getDurationRange(aiHandleDuration.toInt()))
                                        })
                                        Analytics.logFirstOpenEvent(context,
                                            AppConfig.permissionType
                                            )
                                    }
                                    cancel()
                                }
                                // Status 2 only updates the dialog to show progress, and polling
                                // continues.
                                2 -> {
                                    model.status()
                                        .postValue(LoadingDialogViewModel.Companion.State.VE_File_VeProgress)
                                }

                                // Status 4 changes nothing in the UI and polling continues.
                                4 -> {
                                }

                                else -> {
                                    // Any other status is logged as a failure with its code, for
                                    // example status 3 gives Failed_3, but polling is not stopped,
                                    // so the same failure can be logged again on each later poll.
                                    val eventName = if (type=="task_list") {
                                        "Retry_Results"
                                    }else{
                                        "Process_Result"
                                    }
                                    Analytics.logEventWithBundle(context, eventName,
                                        Bundle().apply {
                                            putString("Label1", Analytics.getEnhanceTypeName(AiHumanTypes.AiToolOption.Nano_Banana))
                                            putString("Label2", "Failed_${status}")
                                        })
                                }
                            }
                        }
                }, {
                    // A failed status request shows a server error but does not stop the loop, so
                    // polling retries after the delay.
                    model.status().postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
                })
                // The delay runs after every poll, including one whose request failed.
                delay(5000)
            }
        }
    }

    /**
     * Set to the JSON of the last item sent to the generation endpoint; polling uses the job id
     * from the response instead.
     */
    var jobId = ""
    suspend fun submitTask(
        context: Context,
        path: String,
        selected: String,
        size: String,
        prompt: String,
        model: LoadingDialogViewModel,
        imageUrl:String,
        tag:String,
        type:String = "nano_banana"
    ) {
        // Each item emitted by the upload chain is submitted as its own generation job, and null
        // emissions are skipped.
        NanoBananaChain.handle(
            context,
            path,
            selected,
            size, model
        ).collect{
            if (it != null) {
                it.prompt = prompt
                it.chlidid = imageUrl
                it.templeid = tag
                // config is filled only after prompt, image URL and tag are set, so it holds them.
                // The body below then serializes the item again with config included.
                it.config = Gson().toJson(it)
                jobId = it.config?:""
                val body = Gson().toJson(it)
                    .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                // VE_File_VeStart is posted before the request, so the dialog shows the start even
                // if submission then fails.
                model.status().postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)
                request(
                    this@NanoBananaViewmodel,{
                        val authorizationToken = DataHelper.user?.authorizationToken?:""
                        val deviceId = DataHelper.getDeviceId(context)
                        getApiService().generateBananaImage(authorizationToken, deviceId, body)
                    },{
                        // Polling starts only if the response carries a job id; without one
                        // nothing further happens and the dialog stays in its start state.
                        it.jobId?.apply {
                            LogUtils.d("nanobanana-》jobId: ${this}")

                            // The upload time must be stored before polling begins, since the
                            // success branch reads it by this job id.
                            DataHelper.setFileUploadTime(context,this)
                            startPolling(this,model,context,type)
                        }
                    },{
                        // A malformed error body is ignored
                        runCatching {
                            // The error body is parsed with the shared Gson instance, and a parse
                            // failure skips only the toast, not the state updates below.
                            val errorMessage =GsonHolder.gson.fromJson(it.errorBody, ErrorMessage::class.java)
                            // Server code for the daily usage limit
                            if (errorMessage.code == 110402006) {
                               ToastUtils2.showToast( StringRes.feature_usage_limit_reached_today,context,ToastType.ERROR)
                            }
                        }
                        errorState.value = it
                        // Any submission failure ends in the server-error dialog, in addition to
                        // the toast shown for the usage-limit code.
                        model.status().postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
                    })
            }
        }
    }
}
